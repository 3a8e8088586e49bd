/*
 * Runs a tic-tac-toe game on a grid of nine image buttons, in which X is played by a person and O
 * by either the computer or a second person, and keeps a running win count for each side. Each
 * cell is held in a cellN field, which drives drawing, saving and win detection. The board array
 * mirrors those cells for the computer's look-ahead search. A cell click places a mark, calls
 * checkWin and flips turn, and in the computer modes it then calls nextTurn. nextTurn makes a
 * random opening or a minimax move whose depth comes from level. onCreate computes pixel sizes
 * from the screen, lays out the views for the current orientation and restores the state that
 * onSaveInstanceState stored.
 */
package com.lornevex.bke;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import BKE.blom.com.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Running win totals shown in the score views; resetBoard keeps them and only newMatch sets
     * them back to zero.
     */
    int winsX;
    int winsO;
    /**
     * Cell values are 1 for X, -1 for O and 0 for empty, numbered row by row: checkWin treats
     * 1-2-3 as a row, 1-4-7 as a column and 1-5-9 and 3-5-7 as diagonals.
     */
    int cell1;
    int cell2;
    int cell3;
    int cell4;
    int cell5;
    int cell6;
    int cell7;
    int cell8;
    int cell9;
    /**
     * 1 while X is to move and -1 while O is to move; every placed mark flips it with turn *= -1.
     */
    int turn;
    /**
     * Game mode, cycled 1 to 4 by the mode button: 1 and 2 are the computer modes (mode<3), with 2
     * letting the computer open as O; 3 and 4 are two-player, with 4 starting on O's turn.
     */
    int mode = 1;
    /**
     * Search depth limit compared against depth in minScore and maxScore; the level button cycles
     * it through 2, 4 and 6.
     */
    int level = 2;
    /**
     * Set to 1 by checkWin once any line is complete; the click handlers ignore clicks and the
     * computer is not called while it is nonzero.
     */
    int gameOver;
    /**
     * Counts marks placed in the current game; 0 makes nextTurn choose a random opening, and the
     * click handlers stop calling the computer once it reaches 9.
     */
    int moveCount;
    /**
     * Indexed 1 to 9 like the cell fields, with slot 0 unused; the search places and removes trial
     * marks here, so it must match the cells whenever a computer move starts.
     */
    int[] board;
    /**
     * Row d holds the empty-cell list for search depth d in slots 1..emptyCounts[d], so each
     * recursive call keeps its own list and does not overwrite the one its caller is still looping
     * over.
     */
    int[][] emptyCells = new int[10][10];
    int[] emptyCounts =  new int[10];
    /**
     * emptyCount and freeCells are filled by collectFreeCells and read only by makeRandomMove;
     * freeCells uses slots 1..emptyCount.
     */
    int emptyCount;
    int[]freeCells = new int[10];

    /**
     * Ten slots so that indices 1 to 9 are valid; the new array starts all zero, which means an
     * empty board.
     */
    public MainActivity() {
        board = new int[10];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Defaults for a fresh start; the bundle branch below overwrites all of them when the
        // activity is recreated.
        turn = 1;

        super.onCreate(savedInstanceState);
        cell1 = 0;
        cell2 = 0;
        cell3 = 0;
        cell4 = 0;
        cell5 = 0;
        cell6 = 0;
        cell7 = 0;
        cell8 = 0;
        cell9 = 0;
        gameOver = 0;
        for (int n = 1; n < 10; n++) board[n] = 0;
        winsO = 0;
        winsX = 0;
        moveCount =0;
        // The keys must match those written in onSaveInstanceState. Each restored cell is also
        // copied into board, because the board array itself is not saved and the search reads only
        // board.
        if (savedInstanceState != null)
        {
            turn = savedInstanceState.getInt("beurt");
            gameOver  = savedInstanceState.getInt("wn");
            mode = savedInstanceState.getInt("mod");
            winsO = savedInstanceState.getInt("wino");
            winsX = savedInstanceState.getInt("winx");
            moveCount =savedInstanceState.getInt("te");
            level = savedInstanceState.getInt("md");
            cell1 = savedInstanceState.getInt("be1");
            board[1] = cell1;
            cell2 = savedInstanceState.getInt("be2");
            board[2] = cell2;
            cell3 = savedInstanceState.getInt("be3");
            board[3] = cell3;
            cell4 = savedInstanceState.getInt("be4");
            board[4] = cell4;
            cell5 = savedInstanceState.getInt("be5");
            board[5] = cell5;
            cell6 = savedInstanceState.getInt("be6");
            board[6] = cell6;
            cell7 = savedInstanceState.getInt("be7");
            board[7] = cell7;
            cell8 = savedInstanceState.getInt("be8");
            board[8] = cell8;
            cell9 = savedInstanceState.getInt("be9");
            board[9] = cell9;
        }
        // The layout must be inflated before layoutLandscape, layoutPortrait and updateBoardViews
        // look up views by id.
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float floatX=metrics.widthPixels;
        float floatY=metrics.heightPixels;
        // One percent of the screen height and width in pixels.
        heightUnit=floatY/100.0f;
        widthUnit=floatX/100.0f;
        horizontalUnit=(int)(widthUnit/2.0f);
        // The margin is the smaller of half a percent of the width and of the height, rounded
        // down; for a 1080x1920 screen, widthUnit 10.8 gives 5 and heightUnit 19.2 gives 9, so
        // margin is 5.
        margin=(int)(heightUnit/2.0f);
        if (horizontalUnit<margin)
            margin=horizontalUnit;

        // Converted with ydpi rather than the density scale; at 480 ydpi this gives 25*480/160 =
        // 75 pixels.
        titleHeight =(int)(25f*metrics.ydpi/DisplayMetrics.DENSITY_DEFAULT); // 25dp in pixels

        // Landscape puts the board on the left with a column of controls to its right, so the
        // width is shared by four cell-wide columns and the height by three rows plus the title.
        // The smaller candidate is used so that square cells fit both ways.
        if (floatX>floatY) {
            float cellSizeForWidth;
            float cellSizeForHeight;
            cellSizeForHeight=(floatY-6*margin-titleHeight)/3.0f;
            cellSizeForWidth=(floatX-8*margin)/4.0f;
            if (cellSizeForHeight>cellSizeForWidth)
            { cellSize=(int)cellSizeForWidth;}
            else
            { cellSize=(int)cellSizeForHeight;}

            // Six controls are stacked to the right of the board (mode, level, new game, two score
            // views, new match), so the height left after 14 margins and the title is split six
            // ways.
            buttonHeight = (int)((floatY - 14*margin - titleHeight)/6.0f);
            buttonWidth = cellSize;
            // Converts the button height from pixels to dp (times 160, divided by ydpi) and halves
            // it; a 175 px button at 480 ydpi gives 175*160/960 = 29.
            textSize = (int) (buttonHeight*DisplayMetrics.DENSITY_DEFAULT/(metrics.ydpi*2f));
            layoutLandscape();
        }
        else {
            float cellSizeForWidth;
            float cellSizeForHeight;
            // Portrait stacks a row of controls above the three board rows, so the height is split
            // into four cell rows and the width into three. At 1920x1080 with margin 5 and title
            // 75, height gives 448.75 and width gives 350, so cellSize is 350.
            cellSizeForHeight=(floatY-10*margin-titleHeight)/4.0f;
            cellSizeForWidth=(floatX-6*margin)/3.0f;
            if (cellSizeForHeight>cellSizeForWidth)
            { cellSize=(int)cellSizeForWidth;}
            else
            { cellSize=(int)cellSizeForHeight;}
            buttonWidth = cellSize;
            // Portrait control buttons are as wide as a cell and half as tall, 175 px in the
            // example above.
            buttonHeight = cellSize/2;
            textSize=(int)(buttonHeight*DisplayMetrics.DENSITY_DEFAULT/(metrics.ydpi*2f));
            layoutPortrait();
        }

        // Two-player game with O starting, before its first move; a restored game keeps its turn.
        if ((mode==4)&&(moveCount==0)) turn=-1;
        // A computer-first game restored when it is not X's turn lets the computer move at once,
        // unless the game is over.
        if ((mode==2)&&(turn!=1)&&(gameOver==0))
        { turn=-1; nextTurn();}

        // Runs on every creation, so that restored marks are drawn and the nine cell click
        // listeners are attached; without it the cells would not respond.
        updateBoardViews();
    }

    /**
     * Gives each of the nine cells a square size of cellSize and a white background, then stacks
     * the controls in a column right of cell 3, each one BELOW the one before it, and attaches
     * their click listeners.
     */
    public void layoutLandscape() {
        ImageButton butt;
        RelativeLayout.LayoutParams rl;

        butt = (ImageButton)findViewById(R.id.imbt1);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        // Outer edges of the grid (the left of column 1, the top of row 1 and the right of column
        // 3) get a doubled margin; inner edges get a single one.
        rl.setMargins(margin*2,margin*2,margin,margin);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt2);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,margin*2,margin,margin);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt3);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,margin*2,margin*2,margin);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt4);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(margin*2,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt5);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt6);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin*2,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt7);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(margin*2,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt8);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt9);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin*2,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);


        // control buttons right of the board

        butt= (ImageButton)findViewById(R.id.imbtwie);
        rl = (RelativeLayout.LayoutParams) butt.getLayoutParams();
        rl.height = buttonHeight; rl.width=buttonWidth;
        rl.addRule(RelativeLayout.RIGHT_OF, R.id.imbt3);
        rl.setMargins(margin, margin*2, 0, margin);
        butt.setLayoutParams(rl);
        // The image reflects whatever mode was restored in onCreate, so a rotation shows the mode
        // in use rather than mode 1.
        if (mode==1)
            butt.setImageResource(R.drawable.you_droid);
        if (mode==2)
            butt.setImageResource(R.drawable.droid_you);
        if (mode==3)
            butt.setImageResource(R.drawable.twoplay_x);
        if (mode==4)
            butt.setImageResource(R.drawable.twoplay_o);
        final ImageButton modeButton=butt;
        // Advances mode 1→2→3→4→1 and then starts a new game, so a mode change never carries a
        // half-played board across; in mode 2 that reset also makes the computer open at once.
        modeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode++;
                if (mode==5) mode=1;
                if (mode==1)
                    modeButton.setImageResource(R.drawable.you_droid);
                if (mode==2)
                    modeButton.setImageResource(R.drawable.droid_you);
                if (mode==3)
                    modeButton.setImageResource(R.drawable.twoplay_x);
                if (mode==4)
                    modeButton.setImageResource(R.drawable.twoplay_o);
                resetBoard();
            }
        });

        butt= (ImageButton)findViewById(R.id.imbtkracht);
        rl= (RelativeLayout.LayoutParams) butt.getLayoutParams();
        rl.height=buttonHeight; rl.width=buttonWidth;
        rl.addRule(RelativeLayout.RIGHT_OF, R.id.imbt3);
        rl.addRule(RelativeLayout.BELOW, R.id.imbtwie);
        rl.setMargins(margin, margin, margin, margin);
        butt.setLayoutParams(rl);
        if (level==2)
            butt.setImageResource(R.drawable.level_1);
        if (level==4)
            butt.setImageResource(R.drawable.level_2);
        if (level==6)
            butt.setImageResource(R.drawable.level_3);
        final ImageButton levelButton=butt;
        // Cycles level 2→4→6→2 without resetting the game; the next computer move searches to the
        // new depth.
        levelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                level+=2;
                if (level>6) level=2;
                if (level==2)
                    levelButton.setImageResource(R.drawable.level_1);
                if (level==4)
                    levelButton.setImageResource(R.drawable.level_2);
                if (level==6)
                    levelButton.setImageResource(R.drawable.level_3);
            }
        });

        butt= (ImageButton)findViewById(R.id.imbtnewgm);
        rl = (RelativeLayout.LayoutParams) butt.getLayoutParams();
        rl.height = buttonHeight; rl.width=buttonWidth;
        rl.addRule(RelativeLayout.RIGHT_OF, R.id.imbt3);
        rl.addRule(RelativeLayout.BELOW, R.id.imbtkracht);
        rl.setMargins(margin, margin, margin, margin);
        butt.setLayoutParams(rl);
        butt.setImageResource(R.drawable.newgame);
        butt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetBoard();
            }
        });
        // The score views take the same size as the control buttons and continue the stack below
        // the new-game button.
        TextView sx = (TextView) findViewById(R.id.textscorex);
        RelativeLayout.LayoutParams sxr = (RelativeLayout.LayoutParams) sx.getLayoutParams();
        sxr.height=buttonHeight; sxr.width=buttonWidth;
        sxr.addRule(RelativeLayout.RIGHT_OF, R.id.imbt3);
        sxr.addRule(RelativeLayout.BELOW, R.id.imbtnewgm);
        sxr.setMargins(margin,margin,margin,margin);
        sx.setLayoutParams(sxr);
        TextView soi = (TextView) findViewById(R.id.textscoreo);
        RelativeLayout.LayoutParams sor = (RelativeLayout.LayoutParams) soi.getLayoutParams();
        sor.height=buttonHeight; sor.width=sxr.width;
        sor.addRule(RelativeLayout.RIGHT_OF, R.id.imbt3);
        sor.addRule(RelativeLayout.BELOW, R.id.textscorex);
        sor.setMargins(margin,margin,margin,margin);
        soi.setLayoutParams(sor);
        // Text size is given in sp, using the halved-dp value computed in onCreate.
        sx.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        soi.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        sx.setText("X: "+winsX);
        soi.setText("O: " + winsO);
        butt= (ImageButton)findViewById(R.id.imbtnewmatch);
        rl= (RelativeLayout.LayoutParams) butt.getLayoutParams();
        rl.height=buttonHeight; rl.width=buttonWidth;
        rl.addRule(RelativeLayout.RIGHT_OF, R.id.imbt3);
        rl.addRule(RelativeLayout.BELOW, R.id.textscoreo);
        rl.setMargins(margin, margin, margin, margin);
        butt.setLayoutParams(rl);
        butt.setImageResource(R.drawable.newmatch);
        butt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newMatch();
            }
        });
    }

    /**
     * Portrait variant: the mode, new-game and level buttons form a top row, the nine cells sit
     * below, and the score views sit with the new-match button placed to the right of the O score.
     * The listeners behave exactly as in the landscape layout.
     */
    public void layoutPortrait() {
        ImageButton butt;

        RelativeLayout.LayoutParams rl;

        butt= (ImageButton)findViewById(R.id.imbtwie);
        rl = (RelativeLayout.LayoutParams) butt.getLayoutParams();
        rl.height = buttonHeight; rl.width=buttonWidth;
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.RIGHT_OF, R.id.imbt3);
        // The bottom margin is doubled here as well, to leave a gap between this top row of
        // controls and the grid.
        rl.setMargins(margin*2, margin*2, margin, margin*2);
        butt.setLayoutParams(rl);
        if (mode==1)
            butt.setImageResource(R.drawable.you_droid);
        if (mode==2)
            butt.setImageResource(R.drawable.droid_you);
        if (mode==3)
            butt.setImageResource(R.drawable.twoplay_x);
        if (mode==4)
            butt.setImageResource(R.drawable.twoplay_o);
        final ImageButton modeButton=butt;
        modeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode++;
                if (mode==5) mode=1;
                if (mode==1)
                    modeButton.setImageResource(R.drawable.you_droid);
                if (mode==2)
                    modeButton.setImageResource(R.drawable.droid_you);
                if (mode==3)
                    modeButton.setImageResource(R.drawable.twoplay_x);
                if (mode==4)
                    modeButton.setImageResource(R.drawable.twoplay_o);
                resetBoard();
            }
        });

        butt= (ImageButton)findViewById(R.id.imbtnewgm);
        rl = (RelativeLayout.LayoutParams) butt.getLayoutParams();
        rl.height = buttonHeight; rl.width=buttonWidth;
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(0, margin*2, margin, margin*2);
        butt.setLayoutParams(rl);
        butt.setImageResource(R.drawable.newgame);
        butt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetBoard();
            }
        });
        butt= (ImageButton)findViewById(R.id.imbtkracht);
        rl= (RelativeLayout.LayoutParams) butt.getLayoutParams();
        rl.height=buttonHeight; rl.width=buttonWidth;
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(0, margin*2, margin,margin*2);
        butt.setLayoutParams(rl);
        if (level==2)
            butt.setImageResource(R.drawable.level_1);
        if (level==4)
            butt.setImageResource(R.drawable.level_2);
        if (level==6)
            butt.setImageResource(R.drawable.level_3);
        final ImageButton levelButton=butt;
        levelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                level+=2;
                if (level>6) level=2;
                if (level==2)
                    levelButton.setImageResource(R.drawable.level_1);
                if (level==4)
                    levelButton.setImageResource(R.drawable.level_2);
                if (level==6)
                    levelButton.setImageResource(R.drawable.level_3);
            }
        });

        butt= (ImageButton)findViewById(R.id.imbtnewmatch);
        rl= (RelativeLayout.LayoutParams) butt.getLayoutParams();
        rl.height=buttonHeight; rl.width=buttonWidth;
        rl.setMargins(0, margin, margin, margin);
        rl.addRule(RelativeLayout.RIGHT_OF, R.id.textscoreo);
        butt.setLayoutParams(rl);
        butt.setImageResource(R.drawable.newmatch);
        butt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newMatch();
            }
        });

        butt = (ImageButton)findViewById(R.id.imbt1);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        // Cells in the left column get a doubled left margin; top margins are 0, so rows are
        // separated only by each cell's bottom margin.
        rl.setMargins(margin*2,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt2);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt3);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt4);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(margin*2,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt5);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt6);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt7);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(margin*2,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt8);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        butt = (ImageButton)findViewById(R.id.imbt9);
        rl=(RelativeLayout.LayoutParams)butt.getLayoutParams();
        rl.width=cellSize; rl.height=cellSize;
        rl.setMargins(0,0,margin,margin);
        butt.setLayoutParams(rl);
        butt.setBackgroundColor(Color.WHITE);

        TextView sx = (TextView) findViewById(R.id.textscorex);
        RelativeLayout.LayoutParams sxr = (RelativeLayout.LayoutParams) sx.getLayoutParams();
        sxr.height=buttonHeight; sxr.width=buttonWidth;
        sxr.setMargins(margin*2,margin,margin,margin);
        sx.setLayoutParams(sxr);
        TextView soi = (TextView) findViewById(R.id.textscoreo);
        RelativeLayout.LayoutParams sor = (RelativeLayout.LayoutParams) soi.getLayoutParams();
        sor.height=buttonHeight; sor.width=sxr.width;
        sor.setMargins(0,margin,margin,margin);
        soi.setLayoutParams(sor);
        // The single-argument setTextSize also takes sp, so both orientations size the score text
        // the same way.
        sx.setTextSize(textSize);
        soi.setTextSize(textSize);
        sx.setText("X: " + winsX);
        soi.setText("O: " + winsO);
    }

    int cellSize;
    int buttonWidth;
    int buttonHeight;
    int textSize;
    int margin;
    float widthUnit;
    float heightUnit;
    int horizontalUnit;
    int titleHeight;

    /**
     * Saves only scalar fields and the nine cell values; the board array and the empty-cell lists
     * are rebuilt or recomputed, so they need no entry here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("beurt",turn);
        outState.putInt("md",level);
        outState.putInt("wn", gameOver);
        outState.putInt("mod",mode);
        outState.putInt("winx",winsX);
        outState.putInt("wino",winsO);
        outState.putInt("te",moveCount);
        outState.putInt("be1",cell1);
        outState.putInt("be2",cell2);
        outState.putInt("be3",cell3);
        outState.putInt("be4",cell4);
        outState.putInt("be5",cell5);
        outState.putInt("be6",cell6);
        outState.putInt("be7",cell7);
        outState.putInt("be8",cell8);
        outState.putInt("be9",cell9);
    }

    /**
     * Scans all eight lines of the cell fields. Each line holding three equal nonzero marks
     * credits the owner of its first cell, sets gameOver and starts the winning buttons blinking.
     * A draw changes nothing here.
     */
    public void checkWin() {
        ImageButton ib1 = (ImageButton) findViewById(R.id.imbt1);
        ImageButton ib2 = (ImageButton) findViewById(R.id.imbt2);
        ImageButton ib3 = (ImageButton) findViewById(R.id.imbt3);
        ImageButton ib4 = (ImageButton) findViewById(R.id.imbt4);
        ImageButton ib5 = (ImageButton) findViewById(R.id.imbt5);
        ImageButton ib6 = (ImageButton) findViewById(R.id.imbt6);
        ImageButton ib7 = (ImageButton) findViewById(R.id.imbt7);
        ImageButton ib8 = (ImageButton) findViewById(R.id.imbt8);
        ImageButton ib9 = (ImageButton) findViewById(R.id.imbt9);
        TextView sx = (TextView) findViewById(R.id.textscorex);
        TextView soi = (TextView) findViewById(R.id.textscoreo);

        // Fades from opaque to transparent in 500 ms and then reverses, repeating without end, so
        // the winning line blinks until resetBoard calls clearAnimation. One Animation object is
        // shared, so all winning buttons blink in step.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);

        // A line counts only when all three cells are 1 or all three are -1; mixed or empty lines
        // fail both halves of the test.
        if (((cell1 == 1) && (cell2 == 1) && (cell3 == 1))||((cell1 == -1) && (cell2 == -1) && (cell3 == -1))) {
            if (cell1 == -1) winsO++;
            if (cell1 == 1) winsX++;
            gameOver = 1;
            ib1.startAnimation(anim);
            ib2.startAnimation(anim);
            ib3.startAnimation(anim);
        }
        if (((cell4 == 1) && (cell5 == 1) && (cell6 == 1))||((cell4 == -1) && (cell5 == -1) && (cell6 == -1))) {
            if (cell4 == -1) winsO++;
            if (cell4 == 1) winsX++;
            gameOver = 1;
            ib4.startAnimation(anim);
            ib5.startAnimation(anim);
            ib6.startAnimation(anim);
        }
        if (((cell7 == 1) && (cell8 == 1) && (cell9 == 1))||((cell7 == -1) && (cell8 == -1) && (cell9 == -1))) {
            if (cell7 == -1) winsO++;
            if (cell7 == 1) winsX++;
            gameOver = 1;
            ib7.startAnimation(anim);
            ib8.startAnimation(anim);
            ib9.startAnimation(anim);
        }
        if (((cell1 == 1) && (cell4 == 1) && (cell7 == 1))||((cell1 == -1) && (cell4 == -1) && (cell7 == -1)))  {
            if (cell1 == -1) winsO++;
            if (cell1 == 1) winsX++;
            gameOver = 1;
            ib1.startAnimation(anim);
            ib4.startAnimation(anim);
            ib7.startAnimation(anim);
        }
        if (((cell2 == 1) && (cell5 == 1) && (cell8 == 1))||((cell2 == -1) && (cell5 == -1) && (cell8 == -1)))  {
            if (cell2 == -1) winsO++;
            if (cell2 == 1) winsX++;
            gameOver = 1;
            ib2.startAnimation(anim);
            ib5.startAnimation(anim);
            ib8.startAnimation(anim);
        }
        if (((cell3 == 1) && (cell6 == 1) && (cell9 == 1))||((cell3 == -1) && (cell6 == -1) && (cell9 == -1)))  {
            if (cell3 == -1) winsO++;
            if (cell3 == 1) winsX++;
            gameOver = 1;
            ib3.startAnimation(anim);
            ib6.startAnimation(anim);
            ib9.startAnimation(anim);
        }
        if (((cell1 == 1) && (cell5 == 1) && (cell9 == 1))||((cell1 == -1) && (cell5 == -1) && (cell9 == -1))) {
            if (cell1 == -1) winsO++;
            if (cell1 == 1) winsX++;
            gameOver = 1;
            ib1.startAnimation(anim);
            ib5.startAnimation(anim);
            ib9.startAnimation(anim);
        }
        if (((cell3 == 1) && (cell5 == 1) && (cell7 == 1))||((cell3 == -1) && (cell5 == -1) && (cell7 == -1))) {
            if (cell3 == -1) winsO++;
            if (cell3 == 1) winsX++;
            gameOver = 1;
            ib3.startAnimation(anim);
            ib5.startAnimation(anim);
            ib7.startAnimation(anim);
        }
        // The score text is refreshed on every call, so it stays current whether or not a line was
        // found.
        sx.setText("X: "+winsX);
        soi.setText("O: "+winsO);
    }

    /**
     * Places O on a uniformly chosen empty cell. collectFreeCells must run first, and emptyCount
     * must be at least 1, because Random.nextInt(0) throws IllegalArgumentException.
     */
    public void makeRandomMove() {
        Random random=new Random();
        // nextInt(emptyCount) gives 0..emptyCount-1, and adding 1 matches the 1-based freeCells
        // slots; on an empty board that is nextInt(9)+1, a slot from 1 to 9.
        int move=random.nextInt(emptyCount)+1;
        switch(freeCells[move]) {
            case 1 : cell1=-1; break;
            case 2 : cell2=-1; break;
            case 3 : cell3=-1; break;
            case 4 : cell4=-1; break;
            case 5 : cell5=-1; break;
            case 6 : cell6=-1; break;
            case 7 : cell7=-1; break;
            case 8 : cell8=-1; break;
            case 9 : cell9=-1; break;
            default: break;
        }
        // Writes the mark to board as well as to the cell field, so later searches see it.
        board[freeCells[move]]=-1;
        // Hands the turn back to X, after the caller set turn to -1 for the computer.
        turn*=-1;
        moveCount++;
        updateBoardViews();
    }

    /**
     * Makes one computer move as O and then scores it. moveCount is 0 here only when the computer
     * opens the game, as happens after a mode-2 reset, and that case uses a random cell instead of
     * the search.
     */
    public void nextTurn() {
            collectFreeCells();
            if (moveCount == 0)
                makeRandomMove();
            else
                makeSmartMove();
            // Runs after the move, so that a computer win is counted and the game is stopped
            // before the person can click again.
            checkWin();
    }

    /**
     * One-ply chooser over minimax. The default is a random empty cell. Each empty cell is then
     * tried as O and scored by minScore(1) with X to reply, and a cell replaces the default only
     * if its score is strictly higher than the best so far. Equal scores keep the earlier pick. At
     * least one cell must be empty, or nextInt throws.
     */
    public void makeSmartMove()
    {
        int maxeval=-100;
        int eval;
        int idMaxEval;
        // Uses row 0 of emptyCells; the recursion writes only rows 1 and above, so this list stays
        // intact during the loop.
        collectEmptyCells(0);
        Random random=new Random();
        int idx=random.nextInt(emptyCounts[0])+1;
        idMaxEval=emptyCells[0][idx];
        // The starting score is minScore(1) on the board as it stands, with no O added. A trial
        // cell wins only by scoring above that value.
        maxeval=minScore(1);
        for (int i=1; i<emptyCounts[0]+1; i++)
        {
            // Place the trial mark, score it, then clear it again. Clearing restores board to the
            // real position before the next trial and before the final move is written.
            board[emptyCells[0][i]]=-1;
            eval=minScore(1);
            board[emptyCells[0][i]]=0;
            if (eval>maxeval)
            {
                maxeval=eval;
                idMaxEval=emptyCells[0][i];
            }
        }
        // Commits the chosen move to board and to the matching cell field; updateBoardViews then
        // draws it from the cell.
        board[idMaxEval]=-1;
        turn*=-1;
        moveCount++;
        if (idMaxEval==1) cell1=-1;
        if (idMaxEval==2) cell2=-1;
        if (idMaxEval==3) cell3=-1;
        if (idMaxEval==4) cell4=-1;
        if (idMaxEval==5) cell5=-1;
        if (idMaxEval==6) cell6=-1;
        if (idMaxEval==7) cell7=-1;
        if (idMaxEval==8) cell8=-1;
        if (idMaxEval==9) cell9=-1;
        updateBoardViews();
    }

    /**
     * Lists the empty board indices in freeCells[1..emptyCount], in increasing order; slots past
     * emptyCount keep values from earlier calls but are never read.
     */
    public void collectFreeCells()
    {
        emptyCount=0;
        for (int n=1; n<10; n++)
        {
            if (board[n]==0)
            {
                emptyCount++;
                freeCells[emptyCount]=n;
            }
        }
    }

    /**
     * Same scan as collectFreeCells, but into the depth row of emptyCells, with the count stored
     * in emptyCounts[depth] so that callers loop over 1..count only.
     */
    public void collectEmptyCells(int depth)
    {
        int count=0;
        for (int i=1; i< 10; i++)
            if (board[i]==0)
            {
                count++;
                emptyCells[depth][count]=i;
            }
        emptyCounts[depth]=count;
    }

    /**
     * Starts a new game while keeping the win totals. It stops any blinking, clears the images
     * (resource 0 removes the drawable), empties the cells and the board, sets turn by mode, and
     * lets the computer open in mode 2.
     */
    public void  resetBoard()
    {
        ImageButton ib1 = (ImageButton) findViewById(R.id.imbt1);
        ImageButton ib2 = (ImageButton) findViewById(R.id.imbt2);
        ImageButton ib3 = (ImageButton) findViewById(R.id.imbt3);
        ImageButton ib4 = (ImageButton) findViewById(R.id.imbt4);
        ImageButton ib5 = (ImageButton) findViewById(R.id.imbt5);
        ImageButton ib6 = (ImageButton) findViewById(R.id.imbt6);
        ImageButton ib7 = (ImageButton) findViewById(R.id.imbt7);
        ImageButton ib8 = (ImageButton) findViewById(R.id.imbt8);
        ImageButton ib9 = (ImageButton) findViewById(R.id.imbt9);

        // clearAnimation is needed because the win animation repeats without end; otherwise the
        // old winning line would keep blinking on the new board.
        ib1.clearAnimation();
        ib1.setImageResource(0);
        ib2.clearAnimation();
        ib2.setImageResource(0);
        ib3.clearAnimation();
        ib3.setImageResource(0);
        ib4.clearAnimation();
        ib4.setImageResource(0);
        ib5.clearAnimation();
        ib5.setImageResource(0);
        ib6.clearAnimation();
        ib6.setImageResource(0);
        ib7.clearAnimation();
        ib7.setImageResource(0);
        ib8.clearAnimation();
        ib8.setImageResource(0);
        ib9.clearAnimation();
        ib9.setImageResource(0);
        cell1 = 0;
        cell2 = 0;
        cell3 = 0;
        cell4 = 0;
        cell5 = 0;
        cell6 = 0;
        cell7 = 0;
        cell8 = 0;
        cell9 = 0;
        gameOver = 0;
        moveCount = 0;
        // board must be emptied before the mode-2 nextTurn below, because collectFreeCells and the
        // search read it.
        for (int i=1; i<10; i++) board[i]=0;
        TextView sx = (TextView) findViewById(R.id.textscorex);
        TextView soi = (TextView) findViewById(R.id.textscoreo);
        sx.setText("X: "+winsX);
        soi.setText("O: "+winsO);
        // turn is -1 while the computer moves and becomes 1 again inside makeRandomMove; moveCount
        // is 0, so this opening is always random.
        if (mode == 2) { turn=-1; nextTurn(); }
        if (mode == 1) turn=1;
        if (mode == 3) turn=1;
        // Mode 4 is two-player with O to move first.
        if (mode == 4) turn=-1;
        // Draws the computer's opening, if any, and re-attaches the cell listeners.
        updateBoardViews();
    }

    /**
     * Zeroes the totals before resetBoard, which then writes "X: 0" and "O: 0" into the score
     * views.
     */
    public void newMatch() {
        winsO = 0;
        winsX = 0;
        resetBoard();
    }

    /**
     * Scores the board for O when X is to move: 100 if O already has a line, 0 at the depth limit
     * or on a full board, otherwise the lowest score over every X reply. With level 2,
     * makeSmartMove's call at depth 1 tries each X reply, and maxScore(2) stops at the limit
     * unless X just completed a line.
     */
    int minScore(int depth)
    {
        // The start value of 10 sits above every result except 100, so if every X reply scores 100
        // no score is lower and the method returns 10.
        int bestMin=10;
        if (((board[1] == -1) && (board[2] == -1) && (board[3] == -1))) return 100;
        if (((board[4] == -1) && (board[5] == -1) && (board[6] == -1))) return 100;
        if (((board[7] == -1) && (board[8] == -1) && (board[9] == -1))) return 100;
        if ((board[1]==-1)&&(board[4]==-1)&&(board[7]==-1)) return 100;
        if ((board[2]==-1)&&(board[5]==-1)&&(board[8]==-1)) return 100;
        if ((board[3]==-1)&&(board[6]==-1)&&(board[9]==-1)) return 100;
        if ((board[1]==-1)&&(board[5]==-1)&&(board[9]==-1)) return 100;
        if ((board[3]==-1)&&(board[5]==-1)&&(board[7]==-1)) return 100;
        // The win checks come before the depth cutoff, so a line completed on the last searched
        // ply still counts.
        if (depth==level) return 0;
        collectEmptyCells(depth);
        // No empty cells and no O line means a full board, which scores 0 like a draw.
        if (emptyCounts[depth]==0) return 0;
        for (int i=1; i<emptyCounts[depth]+1; i++)
        {
            // Try X in each empty cell, then undo it, so the board is unchanged when this call
            // returns.
            board[emptyCells[depth][i]]=1;
            int score=maxScore(depth+1);
            board[emptyCells[depth][i]]=0;
            if (score<bestMin)
            {
                bestMin=score;
            }
            // -100 is the lowest score possible, so the remaining replies cannot change the result
            // and the loop exits early.
            if (bestMin==-100) return -100;
        }
        return bestMin;
    }

    /**
     * Mirror of minScore with O to move: -100 if X already has a line, 0 at the depth limit or on
     * a full board, otherwise the highest score over every O placement. The start value of -10 is
     * returned when every O move scores -100.
     */
    int maxScore(int depth)
    {
        int bestMax=-10;
        if (((board[1] == 1) && (board[2] == 1) && (board[3] == 1))) return -100;
        if (((board[4] == 1) && (board[5] == 1) && (board[6] == 1))) return -100;
        if (((board[7] == 1) && (board[8] == 1) && (board[9] == 1))) return -100;
        if ((board[1]==1)&&(board[4]==1)&&(board[7]==1)) return -100;
        if ((board[2]==1)&&(board[5]==1)&&(board[8]==1)) return -100;
        if ((board[3]==1)&&(board[6]==1)&&(board[9]==1)) return -100;
        if ((board[1]==1)&&(board[5]==1)&&(board[9]==1)) return -100;
        if ((board[3]==1)&&(board[5]==1)&&(board[7]==1)) return -100;
        if (depth==level) return 0;
        collectEmptyCells(depth);
        if (emptyCounts[depth]==0) return 0;
        for (int i=1; i<emptyCounts[depth]+1; i++)
        {
            board[emptyCells[depth][i]]=-1;
            int score=minScore(depth+1);
            board[emptyCells[depth][i]]=0;
            if (score>bestMax)
            {
                bestMax=score;
            }
            // 100 is the highest score possible, so the search of this level stops as soon as one
            // O move reaches it.
            if (bestMax==100) return 100;
        }
        return bestMax;
    }

    /**
     * Draws X or O for each nonzero cell and installs a fresh click listener on each of the nine
     * buttons, replacing any earlier one. Empty cells are not redrawn here; resetBoard clears
     * their images.
     */
    public void  updateBoardViews()
    {
        final ImageButton cellButton1 = (ImageButton) findViewById(R.id.imbt1);
        if (cell1 == 1) cellButton1.setImageResource(R.drawable.x);
        if (cell1 == -1) cellButton1.setImageResource(R.drawable.o);
        cellButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // X's move: accepted only while the game is running, the cell is empty and it is
                // X's turn. For example, in mode 1 a click on an empty board raises moveCount to 1
                // and sets turn to -1. nextTurn then makes a searched O move, which brings
                // moveCount to 2 and turn back to 1.
                if ((gameOver == 0) && (cell1 == 0) && (turn == 1)) {
                    cellButton1.setImageResource(R.drawable.x);
                    cell1 = turn;
                    // board is kept in step with the cell so that the computer's search sees the
                    // new X.
                    board[1]=cell1;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    // moveCount<9 ensures a free cell remains for the computer, mode<3 limits this
                    // to the computer modes, and gameOver==0 stops the computer from replying
                    // after X has won.
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                // O's move in the two-player modes. After the X branch above has filled this cell,
                // the cell==0 test fails, so one click never places both marks. board is not
                // written here, since no search runs in modes 3 and 4 and resetBoard clears board
                // when the mode changes.
                if ((mode>2) &&(gameOver==0)&&(cell1==0)&&(turn==-1))
                {   cellButton1.setImageResource(R.drawable.o);
                    cell1=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });

        // Cells 2 to 9 repeat the cell-1 listener, each reading and writing its own cell field and
        // board index.
        final ImageButton cellButton2 = (ImageButton) findViewById(R.id.imbt2);
        if (cell2 == 1) cellButton2.setImageResource(R.drawable.x);
        if (cell2 == -1) cellButton2.setImageResource(R.drawable.o);
        cellButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((gameOver == 0) && (cell2 == 0) && (turn == 1)) {
                    cellButton2.setImageResource(R.drawable.x);
                    cell2 = turn;
                    board[2]=cell2;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                if ((mode>2) && (gameOver==0)&&(cell2==0)&&(turn==-1))
                {   cellButton2.setImageResource(R.drawable.o);
                    cell2=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });

        final ImageButton cellButton3 = (ImageButton) findViewById(R.id.imbt3);
        if (cell3 == 1) cellButton3.setImageResource(R.drawable.x);
        if (cell3 == -1) cellButton3.setImageResource(R.drawable.o);
        cellButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((gameOver == 0) && (cell3 == 0) && (turn == 1)) {
                    cellButton3.setImageResource(R.drawable.x);
                    cell3 = turn;
                    board[3]=cell3;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                if ((mode>2) && (gameOver==0)&&(cell3==0)&&(turn==-1))
                {   cellButton3.setImageResource(R.drawable.o);
                    cell3=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });

        final ImageButton cellButton4 = (ImageButton) findViewById(R.id.imbt4);
        if (cell4 == 1) cellButton4.setImageResource(R.drawable.x);
        if (cell4 == -1) cellButton4.setImageResource(R.drawable.o);
        cellButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((gameOver == 0) && (cell4 == 0) && (turn == 1)) {
                    cellButton4.setImageResource(R.drawable.x);
                    cell4 = turn;
                    board[4]=cell4;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                if ((mode>2) && (gameOver==0)&&(cell4==0)&&(turn==-1))
                {   cellButton4.setImageResource(R.drawable.o);
                    cell4=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });

        final ImageButton cellButton5 = (ImageButton) findViewById(R.id.imbt5);
        if (cell5 == 1) cellButton5.setImageResource(R.drawable.x);
        if (cell5 == -1) cellButton5.setImageResource(R.drawable.o);
        cellButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((gameOver == 0) && (cell5 == 0) && (turn == 1)) {
                    cellButton5.setImageResource(R.drawable.x);
                    cell5 = turn;
                    board[5]=cell5;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                if ((mode>2) && (gameOver==0)&&(cell5==0)&&(turn==-1))
                {   cellButton5.setImageResource(R.drawable.o);
                    cell5=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });

        final ImageButton cellButton6 = (ImageButton) findViewById(R.id.imbt6);
        if (cell6 == 1) cellButton6.setImageResource(R.drawable.x);
        if (cell6 == -1) cellButton6.setImageResource(R.drawable.o);
        cellButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((gameOver == 0) && (cell6 == 0) && (turn == 1)) {
                    cellButton6.setImageResource(R.drawable.x);
                    cell6 = turn;
                    board[6]=cell6;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                if ((mode>2) && (gameOver==0)&&(cell6==0)&&(turn==-1))
                {   cellButton6.setImageResource(R.drawable.o);
                    cell6=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });

        final ImageButton cellButton7 = (ImageButton) findViewById(R.id.imbt7);
        if (cell7 == 1) cellButton7.setImageResource(R.drawable.x);
        if (cell7 == -1) cellButton7.setImageResource(R.drawable.o);
        cellButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((gameOver == 0) && (cell7 == 0) && (turn == 1)) {
                    cellButton7.setImageResource(R.drawable.x);
                    cell7 = turn;
                    board[7]=cell7;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                if ((mode>2) && (gameOver==0)&&(cell7==0)&&(turn==-1))
                {   cellButton7.setImageResource(R.drawable.o);
                    cell7=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });

        final ImageButton cellButton8 = (ImageButton) findViewById(R.id.imbt8);
        if (cell8 == 1) cellButton8.setImageResource(R.drawable.x);
        if (cell8 == -1) cellButton8.setImageResource(R.drawable.o);
        cellButton8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((gameOver == 0) && (cell8 == 0) && (turn == 1)) {
                    cellButton8.setImageResource(R.drawable.x);
                    cell8 = turn;
                    board[8]=cell8;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                if ((mode>2) && (gameOver==0)&&(cell8==0)&&(turn==-1))
                {   cellButton8.setImageResource(R.drawable.o);
                    cell8=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });

        final ImageButton cellButton9 = (ImageButton) findViewById(R.id.imbt9);
        if (cell9 == 1) cellButton9.setImageResource(R.drawable.x);
        if (cell9 == -1) cellButton9.setImageResource(R.drawable.o);
        cellButton9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((gameOver == 0) && (cell9 == 0) && (turn == 1)) {
                    cellButton9.setImageResource(R.drawable.x);
                    cell9 = turn;
                    board[9]=cell9;
                    checkWin();
                    turn *= -1;
                    moveCount++;
                    // As for cell 1: the computer replies only in modes 1 and 2, while the game is
                    // still open and fewer than nine marks are down.
                    if ((moveCount<9)&&(mode<3)&&(gameOver==0)) nextTurn();
                }
                // Two-player O placement for cell 9, guarded in the same way as the cell-1 branch.
                if ((mode>2) && (gameOver==0)&&(cell9==0)&&(turn==-1))
                {   cellButton9.setImageResource(R.drawable.o);
                    cell9=turn;
                    checkWin();
                    turn*=-1;
                    moveCount++;}
            }
        });
    }
}
