/*
 * Holds the state of a two-player 6x6 game board: a grid of cell owners, the player whose turn it
 * is and a move counter. Callers place marks by writing to the public grid directly, turn 3x3
 * quadrants with rotateQuadrant, and ask hasWinningLine whether a player now has five marks in a
 * line. Turn order is kept by calling switchPlayer and incrementMoveCount; the board does not
 * check that they are called, and does not check move legality.
 */
package com.melbeno.pentago;

class Board {
    /**
     * Cell values are 0 for empty, 1 for the first player and 2 for the second player, matching
     * the values currentPlayer takes.
     */
    public int[][] grid; // 6х6
    private int currentPlayer; // 1 - первый игрок, 2 - второй игрок
    private int moveCount; // Текущий ход


    // начальные значение
    Board() {
        //инициализируем массив
        grid = new int[6][6];
        // заполняем доску нулями
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                grid[row][col] = 0;
            }
        }
        currentPlayer = 1; // первый игрок
        moveCount = 0;
    }

    int getMoveCount() {
        return moveCount;
    }

    // поворот квадрата
    // поворачивает квадрант 3x3 с левым верхним углом (row, col),
    // rightRotation задаёт направление поворота
    void rotateQuadrant(int row, int col, boolean rightRotation) {
        //инициализируем массив
        int[][] gridNeu = new int[3][3];
        //столбец на строку на новую сетку
        for (int x = row; x < row+3 ; x++){ //отсчет строк
            // Row and col must each be 0 or 3, because positions inside the quadrant are taken as
            // x%3 and y%3; any other origin would mix cells from two quadrants.
            for (int y = col; y < col+3; y++){ // отсчет столбцов
                int indY = y%3;
                if (rightRotation){
                    // Local cell (r, c) moves to (c, 2-r), so the top-left corner (0,0) goes to
                    // (0,2), top-right. The false branch maps (r, c) to (2-c, r), so (0,0) goes to
                    // (2,0), bottom-left.
                    gridNeu[indY][2-x%3]=grid[x][y];
                }else{
                    gridNeu[2-indY][x%3]=grid[x][y];
                }
            }
        }
        // копируем повернутый квадрант обратно на доску
        for (int x = row; x < row+3 ; x++){ //отсчет строк
            for (int y = col; y < col+3; y++){
                // A temporary 3x3 copy is needed because writing into the grid in place would
                // overwrite cells that are still to be read.
                grid[x][y]=gridNeu[x%3][y%3];
            }
        }
    }

    /**
     * Returns true once any run of five cells in a row, column or either diagonal all hold the
     * given player. On a 6-wide board a run of five can only start at index 0 or 1, so only those
     * start cells are tried. Passing 0 would report five empty cells in a line as a win.
     */
    boolean hasWinningLine(int player) {
        int movesInRow;

        // Rows
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 2; y++) {
                if (player == grid[x][y]) {
                    movesInRow = 0;
                    // Counts the five cells from column y onward that equal the start cell; only a
                    // count of 5 means an unbroken line.
                    for (int z = y; z < y + 5; z++) {
                        if (grid[x][y] == grid[x][z]) {
                            movesInRow++;
                        }
                    }
                } else {
                    // Skipping here means movesInRow is only tested after it has been reset for
                    // this start cell.
                    continue;
                }
                //строка победа
                if (movesInRow == 5) {
                    return true;
                }
            }
        }

        // Стробцы
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 2; x++) {
                if (player == grid[x][y]) {
                    movesInRow = 0;
                    for (int z = x; z < x + 5; z++) {
                        if (grid[x][y] == grid[z][y]) {
                            movesInRow++;
                        }
                    }
                } else {
                    continue;
                }
                // столбец победа
                if (movesInRow == 5) {
                    return true;
                }
            }
        }

        // диагональ вправо-вниз
        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 2; y++) {
                if (player == grid[x][y]) {
                    movesInRow = 0;
                    for (int z = 0; z < 5; z++) {
                        if (grid[x][y] == grid[x+z][y+z]) {
                            movesInRow++;
                        }
                    }
                } else {
                    continue;
                }
                //победа по диагоналям вправо-вниз
                if (movesInRow == 5) {
                    return true;
                }
            }
        }

        // диагональ вправо-вверх
        for (int x = 4; x < 6; x++) {
            // Up-right diagonals start in row 4 or 5 and climb: from (4,0) the run is (4,0),
            // (3,1), (2,2), (1,3), (0,4).
            for (int y = 0; y < 2; y++) {
                if (player == grid[x][y]) {
                    movesInRow = 0;
                    for (int z = 0; z < 5; z++) {
                        if (grid[x][y] == grid[x-z][y+z]) {
                            movesInRow++;
                        }
                    }
                } else {
                    continue;
                }
                //побед по диагонали вправо-вверх
                if (movesInRow == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    int getCurrentPlayer() {
        return currentPlayer;
    }

    void incrementMoveCount() {
        moveCount++;
    }
    //переключение игроков
    void switchPlayer() {
        // Any value other than 1 becomes 1, so the turn alternates between 1 and 2.
        if (currentPlayer == 1) {
            currentPlayer = 2;
        }else {
            currentPlayer = 1;
        }
    }
}
