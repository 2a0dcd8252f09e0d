/*
 * Plays a three-stone game on a nine-cell board held in static lists: each side places stones on
 * empty cells until it has three, then moves one of its own stones to any empty cell, and three in
 * a line wins. startNewGame sizes and clears the board and must run before any other call, since
 * the lists start empty. doMove applies a move after isValidMove checks it, and isGameEnd scans
 * the board for a completed line. computeNextMove chooses the computer's move by replaying
 * candidate sequences on gridMap, resetting it from gridBuffer between tries. getPossibleMoves
 * writes into the shared possibleMoves list, so callers copy it before generating again.
 */
package nortatra.com.a3stones;

import java.util.ArrayList;

class TR_AI {
    private static final int EMPTY = 0;
    private static final int MAX_AI_LEVEL = 3;
    private static final int MIN_AI_LEVEL = 1;
    /**
     * Cells 0 to 8 in row order, each EMPTY or the value Helper.getPlayerVal gives a player.
     */
    private static ArrayList<Integer> gridMap = new ArrayList<>();
    /**
     * Snapshot of gridMap taken by computeNextMove so each simulated sequence can start from the
     * real board.
     */
    private static ArrayList<Integer> gridBuffer = new ArrayList<>();
    /**
     * Overwritten by every getPossibleMoves call; code that needs it across another such call
     * keeps its own copy.
     */
    private static ArrayList<TRPossibleMoves> possibleMoves = new ArrayList<>();
    /**
     * Search strength: 1 plays at random, 2 avoids moves that allow a line on the next reply, 3
     * adds a six-ply count; startNewGame clamps it into 1..3.
     */
    static int AILevel = 1;
    final static int GAME_STAGE_WAIT_SELECT = 1;
    final static int GAME_STAGE_WAIT_MOVE = 2;
    final static int GAME_STAGE_OVER = 3;

    static void startNewGame() {
        // Grows the lists to nine cells only on the first call; later calls just reset the cells
        // below.
        while (gridMap.size() < 9) {
            gridMap.add(EMPTY);
        }
        while (gridBuffer.size() < 9) {
            gridBuffer.add(EMPTY);
        }

        possibleMoves.clear();
        for (int i = 0; i < 9; i++) {
            gridMap.set(i, EMPTY);
        }

        if (AILevel < MIN_AI_LEVEL) {
            AILevel = MIN_AI_LEVEL;
        }
        if (AILevel > MAX_AI_LEVEL) {
            AILevel = MAX_AI_LEVEL;
        }
    }

    /**
     * Returns the value of a player owning a full line, or EMPTY. Each of the eight lines passes
     * through cell 0, 4 or 8, so checking from those cells covers all of them: a gives its row,
     * column and diagonal, e the middle row, middle column and anti-diagonal, k the last row and
     * column.
     */
    static int isGameEnd() {
        int winVal = EMPTY;

        int a = gridMap.get(0);
        int b = gridMap.get(1);
        int c = gridMap.get(2);
        int d = gridMap.get(3);
        int e = gridMap.get(4);
        int f = gridMap.get(5);
        int g = gridMap.get(6);
        int h = gridMap.get(7);
        int k = gridMap.get(8);

        if (a != EMPTY) {
            if (a == b && b == c) {
                winVal = a;
            } else if (a == d && d == g) {
                winVal = a;
            } else if (a == e && e == k) {
                winVal = a;
            }
        }

        if (winVal != EMPTY) {
            return winVal;
        }

        if (e != EMPTY) {
            if (d == e && e == f) {
                winVal = e;
            } else if (c == e && e == g) {
                winVal = e;
            } else if (b == e && e == h) {
                winVal = e;
            }
        }

        if (winVal != EMPTY) {
            return winVal;
        }

        if (k != EMPTY) {
            if (g == h && h == k) {
                winVal = k;
            } else if (c == f && f == k) {
                winVal = k;
            }
        }
        return winVal;
    }

    /**
     * Counts cells holding this player's value; isValidSel uses it to tell the placement phase
     * from the moving phase.
     */
    static int getNumberOfStones(boolean first) {
        int val = Helper.getPlayerVal(first);
        int q = 0;
        for (Integer e : gridMap) {
            if (e == val) {
                q++;
            }
        }
        return q;
    }

    /**
     * In the placement phase (fewer than three stones) a pick must be an empty cell; once the
     * player has three, it must be one of their own stones. Example: with two stones on the board,
     * picking cell 5 is valid only if cell 5 is empty.
     */
    static boolean isValidSel(int selValue, boolean first) {
        int val = Helper.getPlayerVal(first);
        int qtyStones = getNumberOfStones(first);
        int fieldVal = gridMap.get(selValue);
        return ((qtyStones < 3) && (fieldVal == EMPTY)) || ((qtyStones > 2) && (fieldVal == val));
    }

    /**
     * A placement is encoded with fromPos equal to toPos, so both checks then ask for the same
     * empty cell.
     */
    private static boolean isValidMove(TRPossibleMoves pm) {
        int fieldVal = gridMap.get(pm.toPos);
        return isValidSel(pm.fromPos, pm.firstPlayer) && fieldVal == EMPTY;
    }

    static boolean doMove(TRPossibleMoves pm) {
        if (!isValidMove(pm)) {
            return false;
        }
        int pn = Helper.getPlayerVal(pm.firstPlayer);
        // Clearing the source before filling the target means a placement, where both are the same
        // cell, ends with the stone in place.
        gridMap.set(pm.fromPos, EMPTY);
        gridMap.set(pm.toPos, pn);
        return true;
    }

    /**
     * Indices of this side's stones, in ascending order.
     */
    private static ArrayList<Integer> getStonesPositions(boolean first) {
        ArrayList<Integer> res = new ArrayList<>();
        int val = Helper.getPlayerVal(first);
        for (int i = 0; i < gridMap.size(); i++) {
            if (gridMap.get(i) == val) {
                res.add(i);
            }
        }
        return res;
    }

    /**
     * Lists moves for one side into possibleMoves: during placement one move per empty cell,
     * afterwards every own stone paired with every empty cell. Example: three own stones and three
     * empty cells give nine moves.
     */
    private static void getPossibleMoves(boolean first) {
        ArrayList<Integer> stonesPositions = getStonesPositions(first);
        possibleMoves.clear();
        for (int i = 0; i < gridMap.size(); i++) {
            if (gridMap.get(i) == EMPTY) {
                if (stonesPositions.size() < 3) {
                    TRPossibleMoves npm = new TRPossibleMoves();
                    npm.fromPos = i;
                    npm.toPos = i;
                    npm.firstPlayer = first;
                    possibleMoves.add(npm);
                } else {
                    for (int k = 0; k < stonesPositions.size(); k++) {
                        TRPossibleMoves npm = new TRPossibleMoves();
                        npm.fromPos = stonesPositions.get(k);
                        npm.toPos = i;
                        npm.firstPlayer = first;
                        possibleMoves.add(npm);
                    }
                }
            }
        }
    }

    private static TRPossibleMoves randomMove(boolean first) {
        getPossibleMoves(first);
        // Picks an index between 0 and the last list position via Helper.randomInt.
        int idx = Helper.randomInt(0, possibleMoves.size() - 1);
        return possibleMoves.get(idx);
    }

    private static void saveToBuffer() {
        for (int i = 0; i < 9; i++) {
            gridBuffer.set(i, gridMap.get(i));
        }
    }

    private static void restoreFromBuffer() {
        for (int i = 0; i < 9; i++) {
            gridMap.set(i, gridBuffer.get(i));
        }
    }

    /**
     * Returns a move for the given side without leaving it applied; the caller must still pass it
     * to doMove. Each return path either leaves gridMap untouched or restores it from gridBuffer
     * first.
     */
    static TRPossibleMoves computeNextMove(boolean first) {
        ArrayList<TRPossibleMoves> movesList = new ArrayList<>();
        TRPossibleMoves res;
        // Snapshot first; every trial below starts by restoring from it.
        saveToBuffer();
        if (AILevel == 1) {
            return randomMove(first);
        }
        // Opening rule for levels 2 and 3: take the centre if this side has no stones yet and the
        // centre is free.
        if ((getNumberOfStones(first) == 0) && gridMap.get(4) == EMPTY) {
            res = new TRPossibleMoves();
            res.fromPos = 4;
            res.toPos = 4;
            res.firstPlayer = first;
            return res;
        }
        getPossibleMoves(first);

        // Level 3 special case: this side's single stone in the centre against opponent stones on
        // two opposite corners. Up to five random tries look for a move whose target is not a
        // corner; if none is found, the normal search continues.
        if ((AILevel == 3) &&
                getNumberOfStones(first) == 1 && getNumberOfStones(!first) == 2 && gridMap.get(4) == Helper.getPlayerVal(first) &&
                (gridMap.get(0) == Helper.getPlayerVal(!first) && gridMap.get(8) == Helper.getPlayerVal(!first) || gridMap.get(2) == Helper.getPlayerVal(!first) && gridMap.get(6) == Helper.getPlayerVal(!first))
                ) {
            for (int i = 0; i < 5; i++) {
                res = randomMove(first);
                if (res.toPos != 0 && res.toPos != 2 && res.toPos != 6 && res.toPos != 8) {
                    return res;
                }
            }
        }

        // check if it is win move
        for (int i = 0; i < possibleMoves.size(); i++) {
            // Tries each move alone; the first that completes a line is returned after the board
            // is restored.
            restoreFromBuffer();
            TRPossibleMoves pm = possibleMoves.get(i);
            doMove(pm);
            int gr = isGameEnd();
            if (gr != EMPTY) {
                restoreFromBuffer();
                return pm;
            }
        }
        // if not win - check if there possible losing in 2 moves
        ArrayList<TRPossibleMoves> initList = new ArrayList<>(possibleMoves);
        // initList is a copy because generating the opponent's replies below replaces
        // possibleMoves. A move is marked inactive when any opponent reply after it leaves a
        // completed line.
        for (int i = 0; i < initList.size(); i++) {
            restoreFromBuffer();
            TRPossibleMoves pm1 = initList.get(i);
            // Clears the flag so that only this search decides whether the move is excluded.
            pm1.inactive = false;
            doMove(pm1);
            getPossibleMoves(!first);
            for (int k = 0; k < possibleMoves.size(); k++) {
                restoreFromBuffer();
                TRPossibleMoves pm2 = possibleMoves.get(k);
                // pm1 is replayed because the restore above returned the board to the snapshot.
                doMove(pm1);
                doMove(pm2);
                int gr = isGameEnd();
                if (gr != EMPTY) {
                    pm1.inactive = true;
                    break;
                }
            }
        }

        restoreFromBuffer();
        movesList.clear();
        for (int i = 0; i < initList.size(); i++) {
            TRPossibleMoves tmpPm = initList.get(i);
            if (!tmpPm.inactive) {
                movesList.add(tmpPm);
            }
        }

        // === prep next moves to check
        ArrayList<TRPossibleMoves> nextMoveList = new ArrayList<>(movesList);

        // Every move allows a completed line on the reply, so a random move is played anyway.
        if (nextMoveList.size() == 0) {
            res = randomMove(first);
            return res;
        }
        // deep search
        if ((AILevel != 2) && (nextMoveList.size() > 0)) {
            // --- AI level 3 mode---
            int bestScore = 0;
            // Level 3: for each surviving move, walks every sequence of up to five more moves with
            // the sides alternating, and counts on pm1 the lines found after this side's moves
            // (plies 3 and 5) as wins and after the opponent's (plies 4 and 6) as losses. A
            // sequence stops at the first line found. Each depth copies possibleMoves before going
            // deeper, and each leaf rebuilds its board from the snapshot.
            for (int k = 0; k < nextMoveList.size(); k++) {
                // WIN/LOOSE moves
                restoreFromBuffer();
                TRPossibleMoves pm1 = nextMoveList.get(k);
                doMove(pm1);
                getPossibleMoves(!first);
                ArrayList<TRPossibleMoves> list2 = new ArrayList<>(possibleMoves);
                for (int i2 = 0; i2 < list2.size(); i2++) {
                    TRPossibleMoves pm2 = list2.get(i2);
                    restoreFromBuffer();
                    doMove(pm1);
                    doMove(pm2);
                    getPossibleMoves(first);
                    ArrayList<TRPossibleMoves> list3 = new ArrayList<>(possibleMoves);
                    for (int i3 = 0; i3 < list3.size(); i3++) {
                        TRPossibleMoves pm3 = list3.get(i3);
                        restoreFromBuffer();
                        doMove(pm1);
                        doMove(pm2);
                        doMove(pm3);
                        int gr = isGameEnd();
                        if (gr != EMPTY) {
                            // WIN
                            pm1.numOfWins++;
                        } else {
                            getPossibleMoves(!first);
                            ArrayList<TRPossibleMoves> list4 = new ArrayList<>(possibleMoves);
                            for (int i4 = 0; i4 < list4.size(); i4++) {
                                TRPossibleMoves pm4 = list4.get(i4);
                                restoreFromBuffer();
                                doMove(pm1);
                                doMove(pm2);
                                doMove(pm3);
                                doMove(pm4);
                                gr = isGameEnd();
                                if (gr != EMPTY) {
                                    // losse
                                    pm1.numOfLoss++;
                                } else {
                                    getPossibleMoves(first);
                                    ArrayList<TRPossibleMoves> list5 = new ArrayList<>(possibleMoves);
                                    for (int i5 = 0; i5 < list5.size(); i5++) {
                                        TRPossibleMoves pm5 = list5.get(i5);
                                        restoreFromBuffer();
                                        doMove(pm1);
                                        doMove(pm2);
                                        doMove(pm3);
                                        doMove(pm4);
                                        doMove(pm5);
                                        gr = isGameEnd();
                                        if (gr != EMPTY) {
                                            // WIN
                                            pm1.numOfWins++;
                                        } else {
                                            getPossibleMoves(!first);
                                            ArrayList<TRPossibleMoves> list6 = new ArrayList<>(possibleMoves);
                                            for (int i6 = 0; i6 < list6.size(); i6++) {
                                                TRPossibleMoves pm6 = list6.get(i6);
                                                restoreFromBuffer();
                                                doMove(pm1);
                                                doMove(pm2);
                                                doMove(pm3);
                                                doMove(pm4);
                                                doMove(pm5);
                                                doMove(pm6);
                                                gr = isGameEnd();
                                                if (gr != EMPTY) {
                                                    // losse
                                                    pm1.numOfLoss++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Counts are per sequence, so a move with 7 winning and 2 losing sequences scores
                // 5.
                pm1.score = pm1.numOfWins - pm1.numOfLoss;
                if (bestScore < pm1.score) {
                    bestScore = pm1.score;
                }
            }
            restoreFromBuffer();
            movesList.clear();
            // First choice: a random move with no counted loss.
            for (int z = 0; z < nextMoveList.size(); z++) {
                TRPossibleMoves pm = nextMoveList.get(z);
                if (pm.numOfLoss == 0) {
                    movesList.add(pm);
                }
            }
            ArrayList<TRPossibleMoves> noLossList = new ArrayList<>(movesList);

            if (noLossList.size() > 0) {
                int idx = Helper.randomInt(0, noLossList.size() - 1);
                return noLossList.get(idx);
            }
            movesList.clear();
            // bestScore starts at 0, so when every score is negative, e.g. -3 and -1, no move
            // matches and the random pick over all of nextMoveList below is used.
            for (int z = 0; z < nextMoveList.size(); z++) {
                TRPossibleMoves pm = nextMoveList.get(z);
                if (pm.score == bestScore) {
                    movesList.add(pm);
                }
            }
            ArrayList<TRPossibleMoves> bestList = new ArrayList<>(movesList);
            if (bestList.size() > 0) {
                int idx = Helper.randomInt(0, bestList.size() - 1);
                return bestList.get(idx);
            }
            if (nextMoveList.size() > 0) {
                int idx = Helper.randomInt(0, nextMoveList.size() - 1);
                return nextMoveList.get(idx);
            }
            return randomMove(false);
        }

        // random move among those that don't lose within 2 moves
        int idx2 = Helper.randomInt(0, nextMoveList.size() - 1);
        // Level 2 ends here with a random pick among the moves that survived the two-ply check.
        return nextMoveList.get(idx2);
    }
}
