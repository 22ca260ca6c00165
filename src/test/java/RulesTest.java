/*
 * Checks the rules beneath the jobs: the conservation score, clamping of scroll starts, how mouse
 * positions map to rows and columns, and how parameters are read. The conservation check calls the
 * static score directly. The other tests start the applet through host() with generated or altered
 * parameters, then move scroll starts or send synthetic mouse events and read the results from
 * getters, fields and painted pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollBar;

import org.junit.Test;

/** The rules under the jobs: scores, clamping, mouse mapping and parameter reading. */
public class RulesTest extends HostedApplet {

    @Test
    public void conservationOfIdenticalMixedAndGappedColumns() {
        // A column of one residue scores 1, two residues in equal halves score 0.5, and a column
        // that is half gaps scores 0.25.
        assertEquals(1.0, ConservationPanel.conservation("AAAA"), 1e-9);
        assertEquals(0.5, ConservationPanel.conservation("AACC"), 1e-9);
        assertEquals(0.25, ConservationPanel.conservation("AA--"), 1e-9);
    }

    @Test
    public void scrollStartsAreClampedInBothModes() throws Exception {
        host(alignment(6));
        int space = aln.get_lines_space();
        // Six sequences fit in the view but twelve transmembrane rows do not, and the rest of the
        // test depends on that.
        assertTrue(space > 6 && space < 12);
        // When all rows fit, any start is clamped back to 0.
        edt(() -> aln.set_lines_start(3));
        assertEquals(0, aln.get_lines_start());
        assertEquals(6, aln.get_lines_stop());
        click("Transmembrane Prediction");
        edt(() -> aln.set_lines_start(0));
        assertEquals(space, aln.get_lines_stop());
        // With twelve rows a start of 5 is pulled back so the view ends at row 12; for a space of
        // 9 this gives start 4.
        edt(() -> aln.set_lines_start(5));
        assertEquals(12, aln.get_lines_stop());
        assertEquals(13 - space, aln.get_lines_start());
        // Columns clamp the same way: start 70 ends at the last column, 80.
        edt(() -> aln.set_cols_start(70));
        assertEquals(70, aln.get_cols_start());
        assertEquals(80, aln.get_cols_stop());
        edt(() -> aln.set_cols_start(3));
        assertTrue(aln.get_cols_stop() > 3 && aln.get_cols_stop() < 80);
    }

    @Test
    public void clickBelowTheLastSequenceSelectsNoLine() throws Exception {
        host(alignment(3));
        // rowY(4) lies below the third and last sequence, so no row may be highlighted.
        mouse(MouseEvent.MOUSE_PRESSED, 50, rowY(4));
        BufferedImage img = paint(aln);
        for (int row = 0; row < 6; row++) assertEquals(NAMES, new Color(img.getRGB(95, rowY(row))));
    }

    @Test
    public void blockCornersAreOrderedAndClampedToTheLastSequence() throws Exception {
        host(alignment(3));
        // Corners are stored smallest first whatever the drag direction, row 6 is cut to the last
        // sequence, 2, and in transmembrane mode rows 3 and 4 map to sequences 1 and 2.
        select(6, 2, 2, 0);
        assertEquals(Arrays.asList(2, 0, 6, 2), corners(aln.get_selection(0)));
        select(1, 1, 4, 6);
        assertEquals(Arrays.asList(1, 1, 4, 2), corners(aln.get_selection(1)));
        click("Transmembrane Prediction");
        select(0, 3, 1, 4);
        assertEquals(Arrays.asList(0, 1, 1, 2), corners(aln.get_selection(2)));
    }

    @Test
    public void mousePositionInBothModesAndOutsideTheAlignment() throws Exception {
        Map<String, String> p = alignment(3);
        // With sequences cut to 20 columns, column 25 lies past the end; there, and in the name
        // area, the column reads "0", and below the sequences the sequence reads "none".
        for (int k = 0; k < 3; k++) p.put("seq" + k, p.get("seq" + k).substring(0, 20));
        host(p);
        mouse(MouseEvent.MOUSE_MOVED, 50, rowY(1));
        assertEquals("0", fieldBeside("Column:").getText());
        assertEquals("2 n1", fieldBeside("Sequence:").getText());
        mouse(MouseEvent.MOUSE_MOVED, colX(25), rowY(5));
        assertEquals("0", fieldBeside("Column:").getText());
        assertEquals("none", fieldBeside("Sequence:").getText());
        click("Transmembrane Prediction");
        // In transmembrane mode row 3 belongs to sequence 1, "2 n1", and row 6, past the last of
        // six rows, belongs to none.
        mouse(MouseEvent.MOUSE_MOVED, colX(19), rowY(3));
        assertEquals("20", fieldBeside("Column:").getText());
        assertEquals("2 n1", fieldBeside("Sequence:").getText());
        mouse(MouseEvent.MOUSE_MOVED, colX(0), rowY(6));
        assertEquals("none", fieldBeside("Sequence:").getText());
    }

    @Test
    public void readingStopsAtTheFirstMissingNameAndStructOfIsAllOrNothing() throws Exception {
        Map<String, String> p = alignment(4);
        // Names are read until the first missing one, so without name2 only two sequences load,
        // giving a vertical maximum of 3; struct_of_seq for one sequence alone adds no note,
        // unlike when every sequence has one.
        p.remove("name2");
        p.put("struct_of_seq0", "1");
        host(p);
        assertEquals(3, scrollBar(JScrollBar.VERTICAL).getMaximum());
        assertEquals("1 n0", aln.get_seq_name(1));
    }

    @Test
    public void noFirstNameGivesAnEmptyView() throws Exception {
        // With no parameters no sequences load, yet painting and mouse moves must still work and
        // report "none".
        host(new HashMap<>());
        assertEquals(0, aln.get_lines_stop());
        paint(aln);
        mouse(MouseEvent.MOUSE_MOVED, 150, 20);
        assertEquals("none", fieldBeside("Sequence:").getText());
    }
}
