/*
 * Drives the applet through each job the way a host would. Every test builds parameters with
 * alignment(), starts the applet with host(), then acts only through buttons, check boxes, the
 * spinner, scroll bars, colour dialogs and synthetic mouse events. Results are checked by sampling
 * pixels of painted images or by reading the panel's getters. colX and rowY depend on the current
 * scroll start, so any scrolling has to come before the position lookups that follow it. Toggle
 * tests rely on the applet's starting state, such as confidence shading being on when the applet
 * starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;

import org.junit.Test;

/** One test a job of ../shared/jobs.md, each through the applet as the host starts it. */
public class JobsTest extends HostedApplet {

    /**
     * The colour expected for a helix cell at full confidence, such as column 2 of any generated
     * sequence.
     */
    static final Color HELIX = new Color(255, 120, 120);

    @Test
    public void j1_alignmentShowsAtOnce() throws Exception {
        host(alignment(3));
        assertTrue(aln.get_lines_stop() > 0);
        assertTrue(aln.get_cols_stop() > 0);
        // Name lookups count from 1 and put the position before the name, so index 1 is the first
        // sequence, "n0".
        assertEquals("1 n0", aln.get_seq_name(1));
        // Both scroll maxima are one more than the content: 80 columns give 81, and three
        // sequences give 4.
        assertEquals(81, scrollBar(JScrollBar.HORIZONTAL).getMaximum());
        assertEquals(4, scrollBar(JScrollBar.VERTICAL).getMaximum());
        BufferedImage img = paint(aln);
        assertEquals(HELIX, cell(img, 2, 0, 0));
        // Column 1 has confidence 0 and column 10 holds a gap, and both are expected to stay white
        // inside the helix stretch, since confidence shading is on at start.
        assertEquals(Color.WHITE, cell(img, 1, 0, 0));
        assertEquals(Color.WHITE, cell(img, 10, 0, 0));
        // The conservation strip must already have a width straight after start(), with no resize.
        assertTrue(app.ALN.CONPANEL.getWidth() > 0);
    }

    @Test
    public void j4_transmembraneRowsWithSingleNumbers() throws Exception {
        Map<String, String> p = alignment(3);
        // Sequence 1 gets a four-character memsat string, far shorter than its 80 columns.
        p.put("memsat1", "-OI+");
        host(p);
        click("Transmembrane Prediction");
        // Transmembrane mode adds a row under each of the three sequences, so six rows give a
        // vertical maximum of 7; row 2r is sequence r and row 2r+1 is its prediction row.
        assertEquals(7, scrollBar(JScrollBar.VERTICAL).getMaximum());
        BufferedImage img = paint(aln);
        // inkEnd ends one past the rightmost pixel that differs from the background in the first
        // row band of the name area (y 2 to 16); it must fall inside the last glyph of the name,
        // so nothing is drawn after the name.
        int inkEnd = 0;
        for (int x = 0; x < aln.get_bar_position(); x++) {
            for (int y = 2; y < 17; y++) {
                if (img.getRGB(x, y) != NAMES.getRGB()) inkEnd = x + 1;
            }
        }
        int nameEnd = 1 + aln.getFontMetrics(aln.get_font()).stringWidth(aln.get_seq_name(1));
        assertTrue(inkEnd <= nameEnd && inkEnd > nameEnd - aln.get_font_width());
        // Row 1 is the prediction row of sequence 0, which starts "--OOXXII++"; columns 0, 2, 4
        // and 8 hold '-', 'O', 'X' and '+', each sampled at the height where its colour is
        // expected, and 'X' is expected white.
        assertEquals(new Color(0, 215, 255), cell(img, 0, 1, 0));
        assertEquals(new Color(0, 150, 255), cell(img, 2, 1, 4));
        assertEquals(Color.WHITE, cell(img, 4, 1, 4));
        assertEquals(new Color(0, 30, 255), cell(img, 8, 1, 13));
        // Row 3 is sequence 1's prediction row; its short "-OI+" must leave some black ink in
        // columns 0 to 3, within 7 pixels of the row's middle.
        boolean text = false;
        for (int x = colX(0); x < colX(4); x++) {
            for (int y = rowY(3) - 7; y < rowY(3) + 7; y++) text |= img.getRGB(x, y) == Color.BLACK.getRGB();
        }
        assertTrue(text);
    }

    @Test
    public void j2_structureSourceNote() throws Exception {
        Map<String, String> p = alignment(3);
        // All three sequences get struct_of_seq, so the first name gains a trailing space and the
        // third a note naming #1 as its structure source.
        p.put("struct_of_seq0", "0");
        p.put("struct_of_seq1", "1");
        p.put("struct_of_seq2", "0");
        host(p);
        assertEquals("1 n0 ", aln.get_seq_name(1));
        assertEquals("3 n2 #1 is source of secondary structure", aln.get_seq_name(3));
    }

    @Test
    public void j3_structureAndConfidenceToggle() throws Exception {
        host(alignment(2));
        // Confidence shading starts on, so the first click turns it off and column 1, with
        // confidence 0, shows the helix colour.
        click("Confidence of secondary structure");
        assertEquals(HELIX, cell(paint(aln), 1, 0, 0));
        click("Confidence of secondary structure");
        assertEquals(Color.WHITE, cell(paint(aln), 1, 0, 0));
        // Turning structure off whitens the helix column and must also clear the confidence box;
        // turning structure back on leaves confidence off, so column 1 stays helix-coloured until
        // confidence is clicked again.
        click("Secondary Structure");
        assertEquals(Color.WHITE, cell(paint(aln), 2, 0, 0));
        assertFalse(find(JCheckBox.class, "Confidence of secondary structure").isSelected());
        click("Secondary Structure");
        assertEquals(HELIX, cell(paint(aln), 2, 0, 0));
        assertFalse(find(JCheckBox.class, "Confidence of secondary structure").isSelected());
        assertEquals(HELIX, cell(paint(aln), 1, 0, 0));
        click("Confidence of secondary structure");
        assertEquals(Color.WHITE, cell(paint(aln), 1, 0, 0));
    }

    @Test
    public void j5_structureColours() throws Exception {
        host(alignment(2));
        String[] buttons = {"Helix Color", "Beta-Sheet Color", "Coiled Color"};
        // Columns 2, 20 and 40 fall in the H, E and C stretches of every generated structure
        // string, matching the buttons in order; the colours picked are (10,0,200), (10,60,200)
        // and (10,120,200).
        int[] cols = {2, 20, 40};
        for (int k = 0; k < 3; k++) {
            Color c = new Color(10, 60 * k, 200);
            AbstractButton b = find(AbstractButton.class, buttons[k]);
            choose(b, c);
            assertEquals(c, b.getBackground());
            assertEquals(c, cell(paint(aln), cols[k], 0, 0));
        }
        // Cancelling the dialog must keep the helix colour from the first pick, (10, 0, 200).
        choose(find(AbstractButton.class, "Helix Color"), null);
        assertEquals(new Color(10, 0, 200), aln.get_helix_color());
    }

    @Test
    public void j6_fontSizeRescales() throws Exception {
        host(alignment(2));
        // The panel is painted before each reading, so the values compared are those after a paint
        // at each font size.
        paint(aln);
        int rows = aln.get_lines_space(), width = aln.get_font_width();
        JSpinner spinner = find(JSpinner.class, null);
        edt(() -> spinner.setValue(20));
        paint(aln);
        assertEquals(20, aln.get_font().getSize());
        // A font of 20 fits fewer rows and gives wider columns, and the conservation strip takes
        // the same font size.
        assertTrue(aln.get_lines_space() < rows);
        assertTrue(aln.get_font_width() > width);
        assertEquals(20, app.ALN.CONPANEL.getFont().getSize());
    }

    @Test
    public void j7_uppercase() throws Exception {
        Map<String, String> p = alignment(3);
        // Sequences 1 and 2 hold the same residues, the second in lower case, so their rows differ
        // only until uppercase is switched on.
        p.put("seq1", p.get("seq0"));
        p.put("seq2", p.get("seq0").toLowerCase());
        host(p);
        assertFalse(sameRows(paint(aln), 1, 2));
        click("all aminoacids to uppercase");
        assertTrue(sameRows(paint(aln), 1, 2));
    }

    /**
     * Compares two rows pixel by pixel, one font height each, from the middle of the first column
     * to the panel's right edge; the name area is left out because the names differ.
     */
    boolean sameRows(BufferedImage img, int a, int b) {
        int fs = aln.get_font().getSize();
        for (int x = colX(0); x < aln.getWidth(); x++) {
            for (int y = 2; y < 2 + fs; y++) {
                if (img.getRGB(x, y + a * fs) != img.getRGB(x, y + b * fs)) return false;
            }
        }
        return true;
    }

    @Test
    public void j8_antialias() throws Exception {
        host(alignment(2));
        // Without antialiasing the name area holds exactly two colours; smoothing adds blended
        // ones.
        assertEquals(2, nameColours(paint(aln)));
        click("antialias");
        assertTrue(nameColours(paint(aln)) > 2);
    }

    int nameColours(BufferedImage img) {
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < aln.get_bar_position(); x++) {
            for (int y = 0; y < 30; y++) colours.add(img.getRGB(x, y));
        }
        return colours.size();
    }

    @Test
    public void j9_residueClassTints() throws Exception {
        Map<String, String> p = alignment(1);
        host(p);
        String seq = p.get("seq0");
        // Each check box label is paired with its residue letters; a column's colour must change
        // when the class is switched on exactly when its residue is among those letters.
        String[][] classes = {{"positively charged", "HKR"}, {"negatively charged", "DE"}, {"polar", "NQST"},
            {"tiny", "AG"}, {"Proline", "P"}, {"aliphatic", "CILMV"}, {"aromatic", "FWY"}};
        BufferedImage plain = paint(aln);
        for (String[] c : classes) {
            click(c[0]);
            BufferedImage tinted = paint(aln);
            for (int j = 0; j < aln.get_cols_stop(); j++) {
                assertEquals(c[0] + " " + j, c[1].indexOf(seq.charAt(j)) >= 0, !cell(plain, j, 0, 0).equals(cell(tinted, j, 0, 0)));
            }
            click(c[0]);
        }
        // The colour button of a class is the button in the same parent that shares the check
        // box's x position.
        JCheckBox box = find(JCheckBox.class, "positively charged");
        AbstractButton set = null;
        for (Component b : box.getParent().getComponents()) {
            if (b instanceof JButton && b.getX() == box.getX()) set = (AbstractButton) b;
        }
        click("positively charged");
        // Column 8 of sequence 0 is RESIDUES index 8, 'K', which is positively charged, so its
        // tint must follow the new colour.
        Color before = cell(paint(aln), 8, 0, 0);
        choose(set, new Color(0, 0, 200));
        // The chosen colour is kept with alpha 130, and both the button and the check box show it.
        assertEquals(new Color(0, 0, 200, 130), aln.get_pos_charged_color());
        assertEquals(aln.get_pos_charged_color(), set.getBackground());
        assertEquals(aln.get_pos_charged_color(), box.getBackground());
        assertNotEquals(before, cell(paint(aln), 8, 0, 0));
    }

    @Test
    public void j10_scroll() throws Exception {
        host(alignment(14));
        BufferedImage strip = paint(app.ALN.CONPANEL);
        JScrollBar x = scrollBar(JScrollBar.HORIZONTAL), y = scrollBar(JScrollBar.VERTICAL);
        edt(() -> { x.setValue(5); y.setValue(2); });
        assertEquals(5, aln.get_cols_start());
        assertEquals(2, aln.get_lines_start());
        BufferedImage moved = paint(app.ALN.CONPANEL);
        int w = aln.get_font_width();
        // After scrolling 5 columns, column k of the strip must match column k+5 from before;
        // columns start 1 pixel in and are font_width wide, and only pixels from y 12 down are
        // compared.
        for (int k = 0; k < 20; k++) {
            for (int yy = 12; yy < strip.getHeight(); yy++) assertEquals(strip.getRGB(1 + (k + 5) * w, yy), moved.getRGB(1 + k * w, yy));
        }
    }

    @Test
    public void j11_dividerBar() throws Exception {
        host(alignment(2));
        // A press 2 pixels right of the bar position grabs the divider; dragging it to x 200 moves
        // it there, and the strip and the horizontal scroll bar then start 5 pixels further right.
        mouse(MouseEvent.MOUSE_PRESSED, aln.get_bar_position() + 2, 20);
        mouse(MouseEvent.MOUSE_DRAGGED, 200, 20);
        mouse(MouseEvent.MOUSE_RELEASED, 200, 20);
        assertEquals(200, aln.get_bar_position());
        assertEquals(205, app.ALN.CONPANEL.getX());
        assertEquals(205, scrollBar(JScrollBar.HORIZONTAL).getX());
        // A release alone, with no drag, also moves the bar, and the bar is clamped: x 3 gives 25,
        // and the panel's width gives that width minus 30.
        mouse(MouseEvent.MOUSE_PRESSED, 202, 20);
        mouse(MouseEvent.MOUSE_RELEASED, 3, 20);
        assertEquals(25, aln.get_bar_position());
        mouse(MouseEvent.MOUSE_PRESSED, 27, 20);
        mouse(MouseEvent.MOUSE_RELEASED, aln.getWidth(), 20);
        assertEquals(aln.getWidth() - 30, aln.get_bar_position());
    }

    @Test
    public void j12_lineSelection() throws Exception {
        host(alignment(3));
        // x 50 lies in the name area; a press there toggles that line's selection, which shows as
        // a changed background at x 95 on that row only.
        mouse(MouseEvent.MOUSE_PRESSED, 50, rowY(1));
        BufferedImage img = paint(aln);
        assertNotEquals(NAMES, new Color(img.getRGB(95, rowY(1))));
        assertEquals(NAMES, new Color(img.getRGB(95, rowY(0))));
        mouse(MouseEvent.MOUSE_PRESSED, 50, rowY(1));
        assertEquals(NAMES, new Color(paint(aln).getRGB(95, rowY(1))));
        // In transmembrane mode a press on a prediction row, 3 or 5, highlights the row of its
        // sequence above it, 2 or 4.
        click("Transmembrane Prediction");
        mouse(MouseEvent.MOUSE_PRESSED, 50, rowY(3));
        assertNotEquals(NAMES, new Color(paint(aln).getRGB(95, rowY(2))));
        mouse(MouseEvent.MOUSE_PRESSED, 50, rowY(5));
        assertNotEquals(NAMES, new Color(paint(aln).getRGB(95, rowY(4))));
    }

    @Test
    public void j13_blockSelection() throws Exception {
        host(alignment(6));
        // Cells 2,1 to 5,3 appear in the fields as 1-based "3", "2", "6", "4", in the order
        // column, row, column, row.
        select(2, 1, 5, 3);
        assertEquals(1, aln.number_of_selections());
        AbstractButton colour = find(AbstractButton.class, "Color");
        assertEquals(Arrays.asList("3", "2", "6", "4"), fieldTexts(colour.getParent()));
        assertEquals(aln.get_selection(0).get_color_org(), colour.getBackground());
        BufferedImage img = paint(aln);
        // Column 3 of row 2 lies inside the block and row 0 lies outside it, so their colours must
        // differ.
        assertNotEquals(cell(img, 3, 0, 0), cell(img, 3, 2, 0));
        watchRepaints();
        // Dragging past the right edge and holding for 700 ms must scroll the view on its own,
        // with every repaint requested on the event thread.
        mouse(MouseEvent.MOUSE_PRESSED, colX(2), rowY(0));
        mouse(MouseEvent.MOUSE_DRAGGED, aln.getWidth() - 5, rowY(0));
        Thread.sleep(700);
        mouse(MouseEvent.MOUSE_RELEASED, aln.getWidth() - 5, rowY(0));
        assertTrue(aln.get_cols_start() > 0);
        assertEquals(2, aln.number_of_selections());
        assertEquals(Arrays.asList(), offEventThread);
        click("Transmembrane Prediction");
        // With the view one row down in transmembrane mode, rows 3 and 4 are sequence 1's
        // prediction row and sequence 2's row, so the stored block spans sequences 1 to 2.
        edt(() -> scrollBar(JScrollBar.VERTICAL).setValue(1));
        assertEquals(1, aln.get_lines_start());
        int c = aln.get_cols_start();
        select(c + 1, 3, c + 3, 4);
        assertEquals(Arrays.asList(c + 1, 1, c + 3, 2), corners(aln.get_selection(2)));
    }

    @Test
    public void j14_manageSelections() throws Exception {
        host(alignment(4));
        select(1, 0, 2, 1);
        select(4, 2, 6, 3);
        AbstractButton colour = find(AbstractButton.class, "Color");
        // The scroll bar above the colour button's panel browses the selections; value 1 shows the
        // second, 4,2 to 6,3, as "5", "3", "7", "4".
        JScrollBar browse = find(colour.getParent().getParent(), JScrollBar.class, null);
        edt(() -> browse.setValue(1));
        assertEquals(Arrays.asList("5", "3", "7", "4"), fieldTexts(colour.getParent()));
        choose(colour, Color.BLUE);
        assertEquals(Color.BLUE, aln.get_selection(1).get_color_org());
        assertEquals(Color.BLUE, colour.getBackground());
        choose(colour, null);
        assertEquals(Color.BLUE, aln.get_selection(1).get_color_org());
        // Deleting shows the remaining first selection; deleting the last one empties the fields
        // and turns the button grey, and a further delete with none left keeps the count at 0.
        click("delete");
        assertEquals(1, aln.number_of_selections());
        assertEquals(Arrays.asList("2", "1", "3", "2"), fieldTexts(colour.getParent()));
        click("delete");
        assertEquals(Arrays.asList("", "", "", ""), fieldTexts(colour.getParent()));
        assertEquals(Color.lightGray, colour.getBackground());
        click("delete");
        assertEquals(0, aln.number_of_selections());
    }

    @Test
    public void j15_mousePosition() throws Exception {
        host(alignment(3));
        // Column and sequence show 1-based: cell 3 of row 2 reads "4" and "3 n2", and leaving the
        // panel clears both fields.
        mouse(MouseEvent.MOUSE_MOVED, colX(3), rowY(2));
        assertEquals("4", fieldBeside("Column:").getText());
        assertEquals("3 n2", fieldBeside("Sequence:").getText());
        mouse(MouseEvent.MOUSE_EXITED, 0, 0);
        assertEquals("", fieldBeside("Column:").getText());
        assertEquals("", fieldBeside("Sequence:").getText());
    }

    @Test
    public void j16_redrawAfterResize() throws Exception {
        host(alignment(2));
        int before = app.ALN.CONPANEL.getWidth();
        watchRepaints();
        // The width is unchanged within the event-thread call that resizes; after the wait it must
        // have grown to the panel width less the bar position and bar width, with no repaint
        // requested off the event thread.
        edt(() -> { frame.setSize(900, 360); frame.validate(); });
        assertEquals(before, app.ALN.CONPANEL.getWidth());
        Thread.sleep(1000);
        assertEquals(Arrays.asList(), offEventThread);
        assertTrue(app.ALN.CONPANEL.getWidth() > before);
        assertEquals(aln.getWidth() - aln.get_bar_position() - aln.get_bar_width(), app.ALN.CONPANEL.getWidth());
    }

    @Test
    public void j17_lifecycleAndInfo() throws Exception {
        host(alignment(2));
        assertEquals("by Max Muster - max.muster@mail.example", app.getAppletInfo());
        int before = app.ALN.CONPANEL.getWidth();
        // Stopping and starting after a resize must also widen the conservation strip.
        edt(() -> { frame.setSize(900, 360); frame.validate(); app.stop(); app.start(); });
        assertTrue(app.ALN.CONPANEL.getWidth() > before);
    }
}
