package nortatra.com.a3stones;

/**
 * A single candidate move, with its win and loss counts from simulated games.
 */
public class TRPossibleMoves {

    int fromPos = 0;     //from position where the move starts from
    int toPos = 0;       //to position where the move ends on board
    boolean firstPlayer = true;      // the player to make the move
    boolean inactive = false;        // when an opponent reply to the move wins at once
    int numOfWins = 0;               //number of wins for the move based on all simulation games
    int numOfLoss=0;                 //number of losses for the move based on all simulation games
    int score = 0;                   //numOfWins minus numOfLoss, set by the deep search

}
