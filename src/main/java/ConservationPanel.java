/*
 * Draws a bar chart of per-column conservation for a set of equal-length sequences, one bar per
 * visible column, with every tenth column numbered above it. set_data or the two-argument
 * constructor supplies the sequences; set_start and set_cols_start pick the first visible column,
 * and paint works out how many columns fit from the font's character width. Each bar's height is
 * the column's score from conservation, a normalized entropy in which 1 means all characters
 * match.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JPanel;

public class ConservationPanel extends JPanel {

    /**
     * Every string must be at least as long as the highest column painted, since paint reads
     * charAt for each column of each sequence.
     */
    private String[] seqs;

    private int column_width = 11;

    private int columns_start = 0;

    private int columns_stop = 0;

    private int columns_space = 0;

    private int draw_height = 0;

    private int num_of_seqs = 0;

    private int max_seq_length = 0;

    private Font con_font;

    /** Creates new form ConservationPanel */
    public ConservationPanel() {
        seqs = new String[0];
    }

    /**
     * Reads input[0], so input must hold at least one sequence; set_data handles an empty array.
     */
    public ConservationPanel(String[] input, Font f) {
        seqs = input;
        con_font = f;
        init();
        max_seq_length = input[0].length();
        // we use just the first instance bcoz all of them have the same length
    }

    public void set_data(String[] input, Font f) {
        seqs = input;
        con_font = f;
        init();
        if (Array.getLength(input) != 0) {
            max_seq_length = input[0].length();
        } else {
            max_seq_length = 0;
        }
    }

    private void init() {
        num_of_seqs = Array.getLength(seqs);
        draw_height = getHeight() - 10;
        setFont(con_font);
    }

    /**
     * Sums p·log2 p over the character counts, divides the negated sum by log2 of the column
     * length and subtracts the result from 1. Each dash adds 1/n·log2(1/n), as if every dash were
     * a distinct character. "AAAA" gives 1, "AB" gives 0, and "AA--" gives 1 - 1.5/2 = 0.25.
     */
    public static double conservation(String column) {
        double d = 0;
        // to store character and number of occurrences
        Hashtable occurrences = new Hashtable();
        for (int i = 0; i < column.length(); i++) {
            String ch = String.valueOf(column.charAt(i));
            if (occurrences.containsKey(ch)) {
                Integer value = (Integer) occurrences.get(ch);
                int count = value.intValue();
                count++;
                occurrences.put(ch, new Integer(count));
            } else {
                occurrences.put(ch, new Integer(1));
            }
        }
        int col_length = column.length();
        Iterator it = occurrences.keySet().iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            String s = (String) obj;
            Integer i = (Integer) occurrences.get(obj);
            int num = i.intValue();
            if (s.equals("-")) {
                // diminish its importance
                double dashes = (1 / (double) col_length) * (Math.log(1 / (double) col_length) / Math.log(2));
                dashes = num * dashes;
                d += dashes;
            } else {
                double prob = ((double) num / col_length) * (Math.log((double) num / col_length) / Math.log(2));
                d += prob;
            }
        }
        return 1 - ((-d) / (Math.log(col_length) / Math.log(2)));
    }

    public void set_font(Font f) {
        con_font = f;
        setFont(con_font);
    }

    public void set_start(int start) {
        columns_start = start;
    }

    public void set_stop(int stop) {
        columns_stop = stop;
    }

    public void paint(Graphics g) {
        // Column width is the width of 'X' in the current font, and columns_space is how many such
        // columns fit in the panel's width.
        column_width = g.getFontMetrics(g.getFont()).charWidth('X');
        columns_space = getWidth() / column_width;
        // Recomputes columns_stop from the start and the new columns_space.
        set_cols_start(columns_start);
        g.setColor(new Color(204, 204, 204));
        g.fillRect(0, 0, getWidth(), getHeight());
        draw_height = getHeight() - 10;
        for (int i = columns_start; i < columns_stop; i++) {
            g.setColor(Color.black);
            if ((i + 1) % 10 == 0) {
                g.setFont(new Font("Monospaced", Font.PLAIN, 10));
                // Labels are 1-based, so column index 9 shows "10".
                g.drawString(String.valueOf(i + 1), (1 + (i - columns_start) * column_width), 10);
                g.setFont(con_font);
            }
            g.setColor(new Color(0, 0, 100));
            String col = "";
            for (int j = 0; j < num_of_seqs; j++) {
                col += seqs[j].charAt(i);
            }
            double d = conservation(col);
            // Bars are anchored at the bottom: with a height of 50, draw_height is 40, and a score
            // of 0.75 gives a 30 px bar from y 20 to y 50, leaving the top 10 px for numbers.
            int rect_height = (int) (d * draw_height);
            g.fillRect((1 + (i - columns_start) * column_width), (draw_height - rect_height + 10),
                (column_width - 1), rect_height);
        }
    }

    public void setMaxSeqLength(int x) {
        max_seq_length = x;
    }

    /**
     * With data, the stop is start plus columns_space, capped at the sequence length; for start
     * 95, space 20 and length 100, the stop is 100. Without data, all three values reset to 0.
     */
    public void set_cols_start(int x) {
        if (max_seq_length != 0) {
            columns_start = x;
            columns_stop = x + columns_space;
            if (columns_stop > max_seq_length) {
                columns_stop = max_seq_length;
                if (columns_start < 0) {
                    columns_start = 0;
                }
            }
        } else {
            columns_start = 0;
            columns_stop = 0;
            columns_space = 0;
        }
    }
}
