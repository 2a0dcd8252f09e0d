package nortatra.com.a3stones;

/**
 * A single candidate move, with its win and loss counts from simulated games.
 */
public class TRPossibleMoves {

    int fromPos = 0;     //from position where the move starts from
    int toPos = 0;       //to position where the move ends on board
    boolean firstPlayer = true;      // the player to make the move
    boolean inactive = false;        // when move is invalid
    int numOfWins = 0;               //number of wins for the move based on all simulation games
    int numOfLoss=0;                 //number of losses for the move based on all simulation games
    int moveQty = 0;                 //how many moves were performed so far

}
