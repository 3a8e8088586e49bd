/*
 * Drives the tic-tac-toe activity through Robolectric and checks the board, turn, mode, level,
 * scores and images after taps and button clicks. Each test first calls launch, which sets the
 * shared controller and activity fields that every helper reads. Cells are numbered 1 to 9 in
 * taps, but 0 to 8 in the arrays that cells returns. Board state is read through the fields
 * cell1..cell9 by reflection, and setCells also writes activity.board so the move search sees the
 * same position.
 */
package com.lornevex.bke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import BKE.blom.com.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index i holds the id of cell i + 1, so tap can turn a 1-based cell number into a view id.
     */
    private static final int[] CELLS = {R.id.imbt1, R.id.imbt2, R.id.imbt3, R.id.imbt4, R.id.imbt5,
            R.id.imbt6, R.id.imbt7, R.id.imbt8, R.id.imbt9};
    /**
     * The nine cells plus the buttons and score labels whose layout bounds must fit on screen
     * without overlapping.
     */
    private static final int[] VIEWS = {R.id.imbt1, R.id.imbt2, R.id.imbt3, R.id.imbt4, R.id.imbt5,
            R.id.imbt6, R.id.imbt7, R.id.imbt8, R.id.imbt9, R.id.imbtwie, R.id.imbtkracht,
            R.id.imbtnewgm, R.id.imbtnewmatch, R.id.textscorex, R.id.textscoreo};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the activity that the manifest's launcher entry names, as a launcher would. */
    @SuppressWarnings("unchecked")
    private void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the activity through the manifest's launcher intent, so the test fails if
        // MainActivity is not the launcher entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<MainActivity> launched =
                (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so views exist before any
        // click.
        controller = Robolectric.buildActivity(launched, intent).setup();
        activity = controller.get();
    }

    private void recreate() {
        // Recreating the controller replaces the activity instance, so the field must be refreshed
        // or later helpers would read the destroyed one.
        controller.recreate();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void tap(int... cells) {
        // For example, tap(1, 4, 2) clicks imbt1, imbt4 and imbt2 in that order, with each mark
        // going to whoever holds the turn.
        for (int cell : cells) click(CELLS[cell - 1]);
    }

    /** Mode 3, two players with X starting, where X then completes the top row. */
    private void xWinsATwoPlayerGame() {
        // Two clicks step the mode from 1 through 2 to 3, and each click starts a fresh game.
        click(R.id.imbtwie);
        click(R.id.imbtwie);
        // X takes 1, 2 and 3 while O takes 4 and 5, so X completes the top row on its third move.
        tap(1, 4, 2, 5, 3);
    }

    /** The resource an ImageButton shows, 0 for none. */
    private int image(int id) {
        ImageButton button = activity.findViewById(id);
        // The shadow reports the resource id the drawable was inflated from, which lets an image
        // be compared with R.drawable ids.
        return button.getDrawable() == null ? 0 : shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cells as the game keeps them, 1 X, -1 O, 0 empty; index 0 is cell 1. */
    private int[] cells() throws Exception {
        int[] marks = new int[9];
        for (int n = 1; n < 10; n++) marks[n - 1] = MainActivity.class.getDeclaredField("cell" + n).getInt(activity);
        return marks;
    }

    /** Sets cell1..cell9 and the search board alike, as a game would have left them. */
    private void setCells(int... marks) throws Exception {
        for (int n = 1; n < 10; n++) {
            MainActivity.class.getDeclaredField("cell" + n).setInt(activity, marks[n - 1]);
            // The board array is indexed from 1, so board[n] pairs with the field cell n.
            activity.board[n] = marks[n - 1];
        }
    }

    private int count(int mark) throws Exception {
        int found = 0;
        for (int value : cells()) if (value == mark) found++;
        return found;
    }

    /** Each cell shows the image of its mark, and none when empty. */
    private void assertImagesMatchCells() throws Exception {
        int[] marks = cells();
        // The expected id is R.drawable.x for 1, R.drawable.o for -1 and 0 for an empty cell.
        for (int i = 0; i < 9; i++)
            assertEquals("cell " + (i + 1), marks[i] == 1 ? R.drawable.x : marks[i] == -1 ? R.drawable.o : 0,
                    image(CELLS[i]));
    }

    @Test
    public void startsFromLauncherOnAnEmptyBoardInBothOrientations() throws Exception {
        for (String orientation : new String[] {"port", "land"}) {
            // Changing the qualifiers before each launch makes the activity inflate the layout for
            // that orientation.
            RuntimeEnvironment.setQualifiers(orientation);
            launch();
            // Idling the main looper lets layout run, so the view bounds read below are set.
            shadowOf(Looper.getMainLooper()).idle();
            // The parent of the first cell is used as the screen that every listed view must fit
            // inside.
            View screen = (View) activity.findViewById(R.id.imbt1).getParent();
            Rect[] placed = new Rect[VIEWS.length];
            for (int i = 0; i < VIEWS.length; i++) {
                View view = activity.findViewById(VIEWS[i]);
                placed[i] = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                assertTrue(orientation + " on screen " + placed[i], !placed[i].isEmpty()
                        && new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(placed[i]));
                // Each view is checked only against the views before it, so every pair is tested
                // once.
                for (int j = 0; j < i; j++)
                    assertFalse(orientation + " overlap " + i + "," + j, Rect.intersects(placed[i], placed[j]));
            }
            assertEquals(0, count(1) + count(-1));
            assertImagesMatchCells();
            assertEquals(R.drawable.you_droid, image(R.id.imbtwie));
            assertEquals(R.drawable.level_1, image(R.id.imbtkracht));
            assertEquals(R.drawable.newgame, image(R.id.imbtnewgm));
            assertEquals(R.drawable.newmatch, image(R.id.imbtnewmatch));
            assertEquals("X: 0", text(R.id.textscorex));
            assertEquals("O: 0", text(R.id.textscoreo));
        }
    }

    @Test
    public void tapPutsXAndThePhoneAnswersWithO() throws Exception {
        launch();
        // In mode 1 the phone answers at once, so one tap leaves one X, one O and the turn back
        // with X.
        tap(5);
        int[] marks = cells();
        assertEquals(1, marks[4]);
        assertEquals(1, count(-1));
        assertEquals(1, activity.turn);
        assertImagesMatchCells();
    }

    @Test
    public void phoneBlocksTheLineXIsOneMoveFromDone() throws Exception {
        launch();
        tap(5);
        int taken = 0;
        // Keeps the number of the cell where the phone placed its one O.
        for (int n = 1; n < 10; n++) if (cells()[n - 1] == -1) taken = n;
        // X threatens the line through the centre that the phone's O does not touch.
        int threat = taken == 1 || taken == 9 ? 3 : 1;
        tap(threat);
        // The blocking cell mirrors the threat through the centre, so a threat at 1 is blocked at
        // 9, which is index 8.
        assertEquals(-1, cells()[10 - threat - 1]);
        assertEquals(2, count(-1));
    }

    @Test
    public void phoneFirstOpensAtOnceAndAgainOnNewGame() throws Exception {
        launch();
        click(R.id.imbtwie);
        // A single click moves the mode from 1 to 2, where the phone plays O before X has moved.
        assertEquals(2, activity.mode);
        assertEquals(1, count(-1));
        assertEquals(0, count(1));
        assertEquals(1, activity.turn);
        click(R.id.imbtnewgm);
        assertEquals(1, count(-1));
        assertEquals(0, count(1));
        int empty = 0;
        while (cells()[empty] != 0) empty++;
        tap(empty + 1);
        assertEquals(1, count(1));
        assertEquals(2, count(-1));
        assertImagesMatchCells();
    }

    @Test
    public void twoPlayersAlternateWithXOrOStarting() throws Exception {
        launch();
        click(R.id.imbtwie);
        click(R.id.imbtwie);
        tap(1, 2);
        assertEquals(1, cells()[0]);
        assertEquals(-1, cells()[1]);
        assertEquals(2, count(1) + count(-1));
        // The third click reaches mode 4, where O moves first and takes the first tapped cell.
        click(R.id.imbtwie);
        tap(1, 2);
        assertEquals(-1, cells()[0]);
        assertEquals(1, cells()[1]);
        assertEquals(2, count(1) + count(-1));
        assertImagesMatchCells();
    }

    @Test
    public void modeButtonCyclesImagesAndStartsAFreshGame() throws Exception {
        launch();
        int[] images = {R.drawable.droid_you, R.drawable.twoplay_x, R.drawable.twoplay_o, R.drawable.you_droid};
        int[] turns = {1, 1, -1, 1};
        for (int i = 0; i < 4; i++) {
            // Placing a mark first means a count of zero X afterward shows that the mode click
            // cleared the board.
            tap(9);
            click(R.id.imbtwie);
            // Modes cycle 1 to 4 and back to 1, so click i + 1 gives (i + 1) % 4 + 1, for example
            // 2 after the first click.
            assertEquals((i + 1) % 4 + 1, activity.mode);
            assertEquals(images[i], image(R.id.imbtwie));
            // Only mode 4 starts with O, so its turn is -1.
            assertEquals(turns[i], activity.turn);
            assertEquals(0, count(1));
            assertImagesMatchCells();
        }
    }

    @Test
    public void levelButtonCyclesDepthAndKeepsTheBoard() throws Exception {
        launch();
        tap(5);
        int[] board = cells();
        // Starting from 2, levels step through 4 and 6 and then wrap back to 2.
        int[] levels = {4, 6, 2};
        int[] images = {R.drawable.level_2, R.drawable.level_3, R.drawable.level_1};
        for (int i = 0; i < 3; i++) {
            click(R.id.imbtkracht);
            assertEquals(levels[i], activity.level);
            assertEquals(images[i], image(R.id.imbtkracht));
        }
        assertArrayEquals(board, cells());
    }

    @Test
    public void aLineEndsTheGameScoresAndBlinks() throws Exception {
        launch();
        xWinsATwoPlayerGame();
        assertEquals(1, activity.gameOver);
        assertEquals("X: 1", text(R.id.textscorex));
        assertEquals("O: 0", text(R.id.textscoreo));
        for (int n = 1; n < 10; n++)
            assertEquals("cell " + n, n <= 3, activity.findViewById(CELLS[n - 1]).getAnimation() != null);
    }

    @Test
    public void newGameClearsBoardAndBlinkingButKeepsScores() throws Exception {
        launch();
        xWinsATwoPlayerGame();
        click(R.id.imbtnewgm);
        assertEquals(0, activity.gameOver);
        assertEquals(0, count(1) + count(-1));
        assertImagesMatchCells();
        for (int cell : CELLS) assertNull(activity.findViewById(cell).getAnimation());
        assertEquals("X: 1", text(R.id.textscorex));
        tap(7);
        // Cell 7 receives an X, which shows that the game accepts moves again after the new game.
        assertEquals(1, cells()[6]);
    }

    @Test
    public void newMatchZeroesScoresAndClearsTheBoard() throws Exception {
        launch();
        xWinsATwoPlayerGame();
        click(R.id.imbtnewmatch);
        assertEquals("X: 0", text(R.id.textscorex));
        assertEquals("O: 0", text(R.id.textscoreo));
        assertEquals(0, count(1) + count(-1));
        assertImagesMatchCells();
    }

    @Test
    public void recreateKeepsBoardTurnModeLevelScoresAndGameOver() throws Exception {
        launch();
        // Three clicks reach mode 4, so O moves first, and the level click raises the level from 2
        // to 4.
        for (int i = 0; i < 3; i++) click(R.id.imbtwie);
        click(R.id.imbtkracht);
        // Here O takes 1, 2 and 3 while X takes 4 and 5, so O wins and scores one point.
        tap(1, 4, 2, 5, 3);
        int[] board = cells();
        recreate();
        assertEquals(4, activity.mode);
        assertEquals(4, activity.level);
        assertEquals(1, activity.turn);
        assertEquals(1, activity.gameOver);
        assertArrayEquals(board, cells());
        assertImagesMatchCells();
        assertEquals(R.drawable.twoplay_o, image(R.id.imbtwie));
        assertEquals(R.drawable.level_2, image(R.id.imbtkracht));
        assertEquals("O: 1", text(R.id.textscoreo));
        tap(9);
        // A tap after the restored game has ended must leave cell 9 empty, so game over survives
        // recreation.
        assertEquals(0, cells()[8]);
    }

    @Test
    public void recreateAfterXWinsAgainstPhoneFirstLetsNoMoveFollow() throws Exception {
        launch();
        click(R.id.imbtwie);
        // Mode 2 has already placed an O, and this board overwrites it with X holding the top row.
        setCells(1, 1, 1, -1, -1, 0, 0, -1, 0);
        activity.moveCount = 6;
        activity.checkWin();
        // Handing the turn to the phone means that only the restored game-over state can stop it
        // from adding a fourth O after recreate.
        activity.turn = -1;
        recreate();
        assertEquals(3, count(-1));
        assertEquals(1, activity.gameOver);
        assertEquals("X: 1", text(R.id.textscorex));
    }

    @Test
    public void checkWinScoresTheOwnerOfALineAndNothingForAFullBoard() throws Exception {
        launch();
        click(R.id.imbtwie);
        click(R.id.imbtwie);
        // O ends with 3, 5 and 7, a diagonal, while X holds 1, 2 and 9.
        tap(1, 3, 2, 5, 9, 7);
        assertEquals(1, activity.gameOver);
        assertEquals("X: 0", text(R.id.textscorex));
        assertEquals("O: 1", text(R.id.textscoreo));
        click(R.id.imbtnewgm);
        // X ends with 1, 3, 4, 8 and 9 and O with 2, 5, 6 and 7, so the board fills with no line
        // and gameOver stays 0.
        tap(1, 2, 3, 5, 4, 6, 8, 7, 9);
        assertEquals(9, count(1) + count(-1));
        assertEquals(0, activity.gameOver);
        assertEquals("X: 0", text(R.id.textscorex));
        assertEquals("O: 1", text(R.id.textscoreo));
    }

    @Test
    public void phoneTakesItsWinBeforeABlockAndBlocksAtEveryLevel() throws Exception {
        launch();
        for (int level = 2; level <= 6; level += 2) {
            // The depth is set directly, so both positions are checked at levels 2, 4 and 6.
            activity.level = level;
            // O can finish the top row at 3; X threatens the middle row at 6.
            setCells(-1, -1, 0, 1, 1, 0, 0, 0, 1);
            activity.makeSmartMove();
            // Cell 3 both wins the top row for O and lies off X's middle-row threat at 6, so
            // choosing 3 shows the win is taken first.
            assertEquals("level " + level, -1, cells()[2]);
            // X threatens the top row at 3, and O has no line to finish.
            setCells(1, 1, 0, 0, -1, 0, 0, 0, 0);
            activity.makeSmartMove();
            assertEquals("level " + level, -1, cells()[2]);
            // The phone adds exactly one O to the one at 5.
            assertEquals(2, count(-1));
        }
    }

    @Test
    public void tapsOnAFilledCellOutOfTurnOrAfterTheGameChangeNothing() throws Exception {
        launch();
        tap(5);
        int[] board = cells();
        tap(5);
        assertArrayEquals(board, cells());
        // In mode 1 a turn of -1 belongs to the phone, so a player's tap must be ignored.
        activity.turn = -1;
        int empty = 0;
        while (board[empty] != 0) empty++;
        tap(empty + 1);
        assertArrayEquals(board, cells());
        // This switches to two-player mode, which clears the board, and then X wins the top row.
        xWinsATwoPlayerGame();
        tap(6);
        // Cell 6 stays empty after the win, and the score shows no change.
        assertEquals(0, cells()[5]);
        assertEquals("X: 1", text(R.id.textscorex));
    }
}
