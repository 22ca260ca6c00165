/*
 * Swing panel that places an alignment view (AlnPanelBase) in the center, a ConservationPanel
 * above it, a horizontal scroll bar below it and a vertical one on the right, and keeps them in
 * step. The scroll bars set ALNPANEL's first visible line and column, and the column range is
 * copied to CONPANEL so its bars line up with the columns shown. Mouse input on the center panel
 * drags the name bar, selects a whole line, or draws a rectangular selection that auto-scrolls
 * near the edges. update_draw recomputes all bounds and scroll ranges from ALNPANEL's current
 * layout and should follow any change to the data, font or size.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class AlnDrawPanel extends javax.swing.JPanel {


    /**
     * Alignment view that owns the layout; every position and range used here is read back from
     * it.
     */
    public AlnPanelBase ALNPANEL;

    /**
     * Column conservation strip, kept at the same horizontal offset and column range as ALNPANEL.
     */
    public ConservationPanel CONPANEL;

    /**
     * True from a left press on the name bar until release; drags then move the bar.
     */
    private boolean is_bar = false;

    /**
     * True from a left press in the sequence area until release; drags then extend the selection.
     */
    private boolean is_selecting = false;

    /**
     * Current auto-scroll timer. A cancelled java.util.Timer cannot schedule again, so each drag
     * that needs scrolling replaces it with a new one.
     */
    private Timer tim;

    /**
     * Latest drag position, read by the timer ticks so the selection keeps following a pointer
     * that is held still.
     */
    private int x_pos;

    private int y_pos;

    /**
     * Optional status fields set through set_mouse_text_fields; the handlers skip them while they
     * are null.
     */
    private JTextField mouse_line_field = null;

    private JTextField mouse_column_field = null;

    /**
     * Optional selection widgets. The release handler checks only sel_scroll before writing to the
     * four coordinate fields and the color button, so all six should be supplied together.
     */
    private JScrollBar sel_scroll = null;

    private JTextField x1_field = null;

    private JTextField x2_field = null;

    private JTextField y1_field = null;

    private JTextField y2_field = null;

    private JButton sel_color = null;

    /**
     * Null-layout holder at NORTH; CONPANEL is placed inside it only by explicit setBounds calls.
     */
    private JPanel CONSERVATION_DRAW;

    private JPanel DRAW;

    /**
     * Null-layout holder at SOUTH for x_scroll, positioned by setBounds so the bar starts where
     * the sequence columns start.
     */
    private JPanel x_scroll_panel;

    private JScrollBar x_scroll;

    private JScrollBar y_scroll;

    public AlnDrawPanel() {
        // Runs first so that DRAW and CONSERVATION_DRAW exist for the adds below.
        initComponents();
        ALNPANEL = new AlnPanelBase();
        ALNPANEL.init();
        DRAW.add(ALNPANEL);

        CONPANEL = new ConservationPanel();
        CONSERVATION_DRAW.add(CONPANEL);

        // Nothing is scheduled on this first timer and only a drag cancels it, so it is a daemon
        // and cannot keep the JVM alive.
        tim = new Timer(true);
    }

    /**
     * Refreshes ALNPANEL's layout first, because every bound and range set below is derived from
     * it. For example, with the bar ending at x 120 in a 900 px wide ALNPANEL, CONPANEL and
     * x_scroll start at x 120 and are 780 px wide.
     */
    public void update_draw() {
        ALNPANEL.update();
        // The x offset and width skip the name area. The heights of 50 and 17 match the preferred
        // sizes of CONSERVATION_DRAW and x_scroll_panel, whose null layouts place children only
        // through these setBounds calls.
        CONPANEL.setBounds(ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width(), 0,
                ALNPANEL.getWidth() - ALNPANEL.get_bar_position() - ALNPANEL.get_bar_width(), 50);
        // Once CONPANEL has data, its paint recomputes the stop from this start and its own width,
        // so the stop passed next holds only until then.
        CONPANEL.set_start(ALNPANEL.get_cols_start());
        CONPANEL.set_stop(ALNPANEL.get_cols_space());
        CONPANEL.set_font(ALNPANEL.get_font());
        x_scroll.setBounds(ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width(), 0,
                ALNPANEL.getWidth() - ALNPANEL.get_bar_position() - ALNPANEL.get_bar_width(), 17);
        // The thumb spans the visible columns, so the bar's value runs from 0 to the column count
        // minus the visible columns; with 500 columns and 80 visible, 0 to 420. A block step moves
        // one screen.
        x_scroll.setMaximum(ALNPANEL.get_number_of_cols());
        x_scroll.setBlockIncrement(ALNPANEL.get_cols_space());
        x_scroll.setVisibleAmount(ALNPANEL.get_cols_space());
        y_scroll.setMaximum(ALNPANEL.get_number_of_lines());
        y_scroll.setBlockIncrement(ALNPANEL.get_lines_space());
        y_scroll.setVisibleAmount(ALNPANEL.get_lines_space());
        CONPANEL.updateUI();
        ALNPANEL.updateUI();
        repaint();
    }

    /**
     * Vertical-only part of update_draw, for when the line count or visible line count changes
     * without a full relayout.
     */
    public void update_y_scroll_values() {
        y_scroll.setMaximum(ALNPANEL.get_number_of_lines());
        y_scroll.setBlockIncrement(ALNPANEL.get_lines_space());
        y_scroll.setVisibleAmount(ALNPANEL.get_lines_space());
    }

    /**
     * SEQ receives the sequence name under the pointer and COL its column; either may be null.
     */
    public void set_mouse_text_fields(JTextField SEQ, JTextField COL) {
        mouse_line_field = SEQ;
        mouse_column_field = COL;
    }

    /**
     * B picks a selection by index, X1 to Y2 show that selection's 1-based bounds and BTN shows
     * its color.
     */
    public void set_selection_components(JScrollBar B, JTextField X1, JTextField X2, JTextField Y1, JTextField Y2, JButton BTN) {
        sel_scroll = B;
        x1_field = X1;
        x2_field = X2;
        y1_field = Y1;
        y2_field = Y2;
        sel_color = BTN;
    }

    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {
        DRAW = new JPanel();
        x_scroll_panel = new JPanel();
        x_scroll = new JScrollBar();
        y_scroll = new JScrollBar();
        CONSERVATION_DRAW = new JPanel();

        setLayout(new java.awt.BorderLayout());

        this.addComponentListener(new java.awt.event.ComponentAdapter() {

            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        DRAW.setLayout(new BoxLayout(DRAW, BoxLayout.X_AXIS));

        DRAW.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseExited(java.awt.event.MouseEvent evt) {
                DRAWMouseExited(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                DRAWMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                DRAWMouseReleased(evt);
            }
        });

        DRAW.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            public void mouseDragged(java.awt.event.MouseEvent evt) {
                DRAWMouseDragged(evt);
            }

            public void mouseMoved(java.awt.event.MouseEvent evt) {
                DRAWMouseMoved(evt);
            }
        });

        add(DRAW, java.awt.BorderLayout.CENTER);

        // Null layout: x_scroll keeps the bounds set below until update_draw moves it next to the
        // name area.
        x_scroll_panel.setLayout(null);

        x_scroll_panel.setMinimumSize(new java.awt.Dimension(17, 17));
        x_scroll_panel.setPreferredSize(new java.awt.Dimension(17, 17));
        x_scroll.setOrientation(javax.swing.JScrollBar.HORIZONTAL);

        x_scroll.addAdjustmentListener(new java.awt.event.AdjustmentListener() {

            public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
                x_scrollAdjustmentValueChanged(evt);
            }
        });

        x_scroll_panel.add(x_scroll);

        x_scroll.setBounds(0, 0, 383, 17);

        add(x_scroll_panel, java.awt.BorderLayout.SOUTH);

        y_scroll.addAdjustmentListener(new java.awt.event.AdjustmentListener() {

            public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
                y_scrollAdjustmentValueChanged(evt);
            }
        });

        add(y_scroll, java.awt.BorderLayout.EAST);

        // Same null layout for the conservation strip; its 50 px height matches the height used in
        // the setBounds calls for CONPANEL.
        CONSERVATION_DRAW.setLayout(null);

        CONSERVATION_DRAW.setMinimumSize(new java.awt.Dimension(50, 50));
        CONSERVATION_DRAW.setPreferredSize(new java.awt.Dimension(50, 50));
        add(CONSERVATION_DRAW, java.awt.BorderLayout.NORTH);

    }

    /**
     * Relayouts only while ALNPANEL holds focus; otherwise a resize leaves bounds and scroll
     * ranges as they were until update_draw is called.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        if (ALNPANEL.isFocusOwner()) {
            update_draw();
        }
    }

    /**
     * Clears the pointer readouts so they do not show a position the pointer has left.
     */
    private void DRAWMouseExited(java.awt.event.MouseEvent evt) {
        if (mouse_line_field != null) {
            mouse_line_field.setText("");
        }
        if (mouse_column_field != null) {
            mouse_column_field.setText("");
        }
    }

    /**
     * ALNPANEL turns the pixel position into a column number and a line index, and the line index
     * into a sequence name.
     */
    private void DRAWMouseMoved(java.awt.event.MouseEvent evt) {
        if (mouse_column_field != null) {
            mouse_column_field.setText(String.valueOf(ALNPANEL.get_mouse_column_pos(evt.getX())));
        }
        int i = ALNPANEL.get_mouse_line_pos(evt.getY());
        if (mouse_line_field != null) {
            mouse_line_field.setText(ALNPANEL.get_seq_name(i));
            // Moves the caret to the start so a long name shows its beginning.
            mouse_line_field.setCaretPosition(0);
        }
    }

    /**
     * Block and visible amounts are read again on each change, since the visible line count can
     * differ after a resize or font change.
     */
    private void y_scrollAdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
        y_scroll.setBlockIncrement(ALNPANEL.get_lines_space());
        y_scroll.setVisibleAmount(ALNPANEL.get_lines_space());
        ALNPANEL.set_lines_start(y_scroll.getValue());
        ALNPANEL.updateUI();
        repaint();
    }

    /**
     * Horizontal scrolling moves both panels: ALNPANEL takes the bar's value as its first column,
     * and CONPANEL copies ALNPANEL's resulting start and stop.
     */
    private void x_scrollAdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {

        x_scroll.setBlockIncrement(ALNPANEL.get_cols_space());
        x_scroll.setVisibleAmount(ALNPANEL.get_cols_space());
        ALNPANEL.set_cols_start(x_scroll.getValue());
        CONPANEL.set_start(ALNPANEL.get_cols_start());
        CONPANEL.set_stop(ALNPANEL.get_cols_stop());
        CONPANEL.updateUI();
        ALNPANEL.updateUI();
        repaint();
    }

    /**
     * Dragging either moves the name bar or extends a selection. While selecting within 10 px of
     * an edge, a timer scrolls one line or column every 200 ms until the mouse leaves the zone or
     * is released. Each step is handed to the Swing event thread, which owns the panels.
     */
    private void DRAWMouseDragged(java.awt.event.MouseEvent evt) {
        if (is_bar) {
            // The bar follows the pointer, and both followers are moved so they begin just right
            // of it.
            ALNPANEL.set_bar_position(evt.getX());
            x_scroll.setBounds(ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width(), 0,
                    ALNPANEL.getWidth() - ALNPANEL.get_bar_position() - ALNPANEL.get_bar_width(), 17);
            CONPANEL.setBounds(ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width(), 0,
                    ALNPANEL.getWidth() - ALNPANEL.get_bar_position() - ALNPANEL.get_bar_width(), 50);
            ALNPANEL.updateUI();
            CONPANEL.updateUI();
            x_scroll.updateUI();
            repaint();
        }
        if (is_selecting) {
            ALNPANEL.drag_select(evt.getX(), evt.getY());
            ALNPANEL.repaint();
        }
        // Any running auto-scroll stops first, so at most one timer ticks at a time; the branches
        // below start a new one only while the pointer is in an edge zone.
        tim.cancel();
        x_pos = evt.getX();
        y_pos = evt.getY();
        // Zones are tested in the order right, bottom, top, left, so a corner scrolls only in the
        // first matching direction. The right and bottom zones lie within 10 px of ALNPANEL's
        // edges, the top zone is y below 10, and the left zone lies within 10 px right of the name
        // bar.
        if (is_selecting && evt.getX() > ALNPANEL.getWidth() - 10) {
            tim = new Timer();
            // Ticks start at once and repeat every 200 ms, and each tick runs its step on the
            // event thread.
            tim.scheduleAtFixedRate(new TimerTask() {

                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Scrolls right only while the visible span is nearly full: with a
                            // cols_space of 80, stop minus start must be 79 or more.
                            if (ALNPANEL.get_cols_stop() - ALNPANEL.get_cols_start() > ALNPANEL.get_cols_space() - 2) {
                                ALNPANEL.set_cols_start(ALNPANEL.get_cols_start() + 1);
                                // Keeps the bar in step; when its value changes, its listener sets
                                // the same start column again from the bar.
                                x_scroll.setValue(x_scroll.getValue() + 1);
                                ALNPANEL.update();
                                // Extends the selection again at the stored pointer position, now
                                // over the shifted columns.
                                ALNPANEL.drag_select(x_pos, y_pos);
                                CONPANEL.set_start(ALNPANEL.get_cols_start());
                                CONPANEL.set_stop(ALNPANEL.get_cols_stop());
                                CONPANEL.updateUI();
                                ALNPANEL.updateUI();
                            }
                        }
                    });
                }
            }, 0, 200);
            // Extends the selection right away, without waiting for the first tick to pass through
            // the event queue.
            ALNPANEL.drag_select(evt.getX(), evt.getY());
            ALNPANEL.repaint();
        } else if (is_selecting && evt.getY() > ALNPANEL.getHeight() - 10) {
            tim = new Timer();
            tim.scheduleAtFixedRate(new TimerTask() {

                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Same nearly-full test as the right zone, applied to lines.
                            if (ALNPANEL.get_lines_stop() - ALNPANEL.get_lines_start() > ALNPANEL.get_lines_space() - 2) {
                                ALNPANEL.set_lines_start(ALNPANEL.get_lines_start() + 1);
                                y_scroll.setValue(y_scroll.getValue() + 1);
                                ALNPANEL.update();
                                ALNPANEL.drag_select(x_pos, y_pos);
                                ALNPANEL.repaint();
                                ALNPANEL.updateUI();
                            }
                        }
                    });
                }
            }, 0, 200);
            ALNPANEL.drag_select(evt.getX(), evt.getY());
            ALNPANEL.repaint();
        } else if (is_selecting && evt.getY() < 10) {
            tim = new Timer();
            tim.scheduleAtFixedRate(new TimerTask() {

                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (ALNPANEL.get_lines_start() > 0) {
                                ALNPANEL.set_lines_start(ALNPANEL.get_lines_start() - 1);
                                y_scroll.setValue(y_scroll.getValue() - 1);
                                ALNPANEL.update();
                                ALNPANEL.drag_select(x_pos, y_pos);
                                ALNPANEL.repaint();
                                ALNPANEL.updateUI();
                            }
                        }
                    });
                }
            }, 0, 200);
            ALNPANEL.drag_select(evt.getX(), evt.getY());
            ALNPANEL.repaint();
        } else if (is_selecting && evt.getX() < ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width() + 10) {
            tim = new Timer();
            tim.scheduleAtFixedRate(new TimerTask() {

                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Leftward scrolling stops at column 0.
                            if (ALNPANEL.get_cols_start() > 0) {
                                ALNPANEL.set_cols_start(ALNPANEL.get_cols_start() - 1);
                                x_scroll.setValue(x_scroll.getValue() - 1);
                                ALNPANEL.update();
                                ALNPANEL.drag_select(x_pos, y_pos);
                                CONPANEL.set_start(ALNPANEL.get_cols_start());
                                CONPANEL.set_stop(ALNPANEL.get_cols_stop());
                                CONPANEL.updateUI();
                                ALNPANEL.updateUI();
                            }
                        }
                    });
                }
            }, 0, 200);
            ALNPANEL.drag_select(evt.getX(), evt.getY());
            ALNPANEL.repaint();
        } else {
            // The pointer is outside every zone, so no timer runs.
            tim.cancel();
        }
    }

    /**
     * Finishes whichever drag the press began, then refreshes the selection widgets.
     */
    private void DRAWMouseReleased(java.awt.event.MouseEvent evt) {
        if (is_bar) {
            ALNPANEL.set_bar_position(evt.getX());
            x_scroll.setBounds(ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width(), 0,
                    ALNPANEL.getWidth() - ALNPANEL.get_bar_position() - ALNPANEL.get_bar_width(), 17);
            CONPANEL.setBounds(ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width(), 0,
                    ALNPANEL.getWidth() - ALNPANEL.get_bar_position() - ALNPANEL.get_bar_width(), 50);
            is_bar = false;
            ALNPANEL.update();
            // Bounds are set again after update() so they use the layout it recomputed, and the
            // bar's value is moved to ALNPANEL's first column.
            x_scroll.setBounds(ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width(), 0,
                    ALNPANEL.getWidth() - ALNPANEL.get_bar_position() - ALNPANEL.get_bar_width(), 17);
            x_scroll.setBlockIncrement(ALNPANEL.get_cols_space());
            x_scroll.setVisibleAmount(ALNPANEL.get_cols_space());
            x_scroll.setValue(ALNPANEL.get_cols_start());
            x_scroll.updateUI();
            CONPANEL.set_start(ALNPANEL.get_cols_start());
            CONPANEL.set_stop(ALNPANEL.get_cols_stop());
            CONPANEL.set_font(ALNPANEL.get_font());
            ALNPANEL.update();
            repaint();
        }
        if (is_selecting) {
            // Auto-scroll stops before the selection is closed at the release point.
            tim.cancel();
            ALNPANEL.stop_select(evt.getX(), evt.getY());
            is_selecting = false;
            ALNPANEL.update();
            x_scroll.setBounds(ALNPANEL.get_bar_position() + ALNPANEL.get_bar_width(), 0,
                    ALNPANEL.getWidth() - ALNPANEL.get_bar_position() - ALNPANEL.get_bar_width(), 17);
            x_scroll.setBlockIncrement(ALNPANEL.get_cols_space());
            x_scroll.setVisibleAmount(ALNPANEL.get_cols_space());
            x_scroll.setValue(ALNPANEL.get_cols_start());
            x_scroll.updateUI();
            CONPANEL.set_start(ALNPANEL.get_cols_start());
            CONPANEL.set_stop(ALNPANEL.get_cols_stop());
            CONPANEL.set_font(ALNPANEL.get_font());
            ALNPANEL.update();
            ALNPANEL.updateUI();
            repaint();
        }
        // Runs after any release, not only one that ends a selection, whenever at least one
        // selection exists.
        if (sel_scroll != null && !ALNPANEL.is_selections_empty()) {
            // Values run from 0 to the selection count minus 1, one per selection; with 3
            // selections, 0 to 2.
            sel_scroll.setMaximum(ALNPANEL.number_of_selections());
            sel_scroll.setVisibleAmount(1);
            sel_scroll.setBlockIncrement(1);
            sel_scroll.setUnitIncrement(1);
            sel_scroll.updateUI();
            SelectionBlock sb = ALNPANEL.get_selection(sel_scroll.getValue());
            // Stored bounds are 0-based and the fields show them 1-based, so an x1 of 0 appears as
            // "1".
            x1_field.setText(String.valueOf(sb.get_x1() + 1));
            x2_field.setText(String.valueOf(sb.get_x2() + 1));
            y1_field.setText(String.valueOf(sb.get_y1() + 1));
            y2_field.setText(String.valueOf(sb.get_y2() + 1));
            // The button shows the opaque color rather than the translucent fill.
            sel_color.setBackground(sb.get_color_org());
            sel_color.updateUI();
            repaint();
        }
    }

    /**
     * Only the left button acts. A press on the name bar starts a bar drag, a press left of the
     * bar position selects the line under the pointer, and any other press starts a rectangle
     * selection.
     */
    private void DRAWMousePressed(java.awt.event.MouseEvent evt) {
        if (evt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            if (ALNPANEL.is_bar(evt.getX())) {
                is_bar = true;
            } else {
                if (evt.getX() < ALNPANEL.get_bar_position()) {
                    ALNPANEL.select_line(evt.getX(), evt.getY());
                } else {
                    ALNPANEL.start_select(evt.getX(), evt.getY());
                    is_selecting = true;
                }
                repaint();
            }
        }
    }
}
