/*
 * Reads numbered applet parameters (name0, seq0, confidences0, seq_struct0, memsat0,
 * struct_of_seq0, then name1 and so on) into parallel arrays. It hands them to an AlnDrawPanel and
 * builds a tabbed control strip above the drawing area. Each control's handler changes one setting
 * on ALN.ALNPANEL and then repaints, and the colour handlers also show the chosen colour on the
 * matching button. The value of the selection scroll bar is used as an index into the panel's
 * selections to browse, recolour or delete them. init must call initComponents before ALN is wired
 * up, because ALN receives the text fields and buttons that initComponents creates. Resizing the
 * draw area schedules a delayed redraw through java.util.Timer.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.HierarchyEvent;
import java.util.Timer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class run_aln_vis extends JApplet 
{
    
  /* jeweilige panel - instanzen */
  public AlnDrawPanel ALN;
  /* timer */
  private Timer tim;

  /** Initializes the applet aln_vis */
  public void init() 
  {

    /* created vectors plus strings zum sequenzen bearbeiten */
    Vector in_seq_vec = new Vector();
    // One entry per sequence is added to each of these vectors in the same loop pass, so index k
    // in every vector refers to the same sequence.
    Vector in_names_vec = new Vector();
    Vector in_conf_vec = new Vector();
    Vector in_struct_vec = new Vector();
    Vector in_memsat_vec = new Vector();
    // Unlike the other vectors, this one may be set to null inside the loop, and it then stays
    // null for the rest of init.
    Vector in_struct_of_vec = new Vector();
    
    String seq_para; 
    String conf_para; 
    String name_para;
    String struct_para;
    String memsat_para;
    String struct_of_para;
    String sequence;
    String confidences;
    String name;
    String structure;
    String memsat;
    String structure_of;
    
    // Parameter suffix: it starts at 0 and rises by one per sequence read.
    int nr=0;

    name_para   = "name"+nr;
    name = getParameter(name_para);
    
    // Reading stops at the first missing nameN, so the numbering must have no gaps. With name0,
    // name1 and name3 set, only two sequences are read and name3 is ignored.
    while(name!=null)
    {

        seq_para    = "seq"+nr;
        conf_para   = "confidences"+nr;
        struct_para = "seq_struct"+nr;
        memsat_para = "memsat"+nr;
        struct_of_para = "struct_of_seq" + nr;

        /* daten in strings einlesen */
        sequence    = getParameter(seq_para);
        confidences = getParameter(conf_para);
        structure   = getParameter(struct_para);
        memsat      = getParameter(memsat_para);

        /* daten in vectoren speichern */
        in_names_vec.add(name);
        // A missing seqN, confidencesN, seq_structN or memsatN parameter gives null, and that null
        // is stored as is. Only a missing nameN ends the loop.
        in_seq_vec.add(sequence);
        in_conf_vec.add(confidences);
        in_struct_vec.add(structure);
        in_memsat_vec.add(memsat);

        /* eventuell weitere daten abspeichern */
        structure_of = getParameter(struct_of_para);
        // Offsets are kept only while every sequence so far has one. With three sequences and no
        // struct_of_seq1, the vector becomes null at nr=1, and struct_of_seq2 is then ignored even
        // if present.
        if(structure_of != null && in_struct_of_vec != null)
        {
            in_struct_of_vec.add(structure_of);
        }
        else
        {
            // Because the condition above also tests the vector for null, this null cannot be
            // undone in a later pass.
            in_struct_of_vec = null;
        }

        /* naechster name */
        nr++;        
        // The next name is read here because the loop condition tests name.
        name_para   = "name"+nr;
        name    = getParameter(name_para);         

    }          

    /* ungefaehr passende vektoren plus variablen deklarieren */
    String[] in_seqs = new String[in_names_vec.size()];
    // All arrays take their length from the names vector, which matches the other vectors because
    // each pass adds exactly one element to each of them.
    String[] in_names = new String[in_names_vec.size()];
    String[] in_conf = new String[in_names_vec.size()];
    String[] in_sec_struct = new String[in_names_vec.size()];
    String[] in_memsat = new String[in_names_vec.size()];
    // Entries that are not set stay 0, which is Java's default for int arrays.
    int[]  in_struct_of = new int[in_names_vec.size()];
    
    /* struct_of vector */

    if(in_struct_of_vec != null)
    {
        // This runs only when every sequence supplied struct_of_seqN, so index k matches the
        // sequence at index k.
        for(int k=0;k<in_struct_of_vec.size();k++)
        {
            // Integer.parseInt throws NumberFormatException for a non-numeric value such as "12a",
            // and init then ends with that exception.
            if(in_struct_of_vec.get(k)!=null)
                in_struct_of[k] = Integer.parseInt( (String)in_struct_of_vec.get(k) );
        }
    }
    else in_struct_of = null;
    
    /* vectoren loeschen */
    in_names_vec.copyInto(in_names);
    // copyInto fills the arrays in vector order, which keeps names, sequences, confidences,
    // structures and memsat values aligned by index.
    in_seq_vec.copyInto(in_seqs);
    in_conf_vec.copyInto(in_conf);
    in_struct_vec.copyInto(in_sec_struct);
    in_memsat_vec.copyInto(in_memsat);
    
    // Dropping the references lets the vectors be garbage collected now that their contents live
    // in the arrays.
    in_names_vec = null;
    in_seq_vec = null;
    in_conf_vec = null;
    in_struct_vec = null;
    in_memsat_vec = null;
    in_struct_of_vec = null;    
    
    /*   Grafische oberflaechen initialisieren */
    initComponents();

    // ALN is created only after initComponents, because DRAW_PANEL and the text fields passed to
    // it below do not exist until then.
    ALN = new AlnDrawPanel();        
    /* daten an zeichenpanel */
    ALN.ALNPANEL.set_data(in_names,in_seqs, in_conf, in_sec_struct, in_memsat, in_struct_of);
    // The consensus panel gets the same sequence array plus the font taken from ALNPANEL, so it is
    // filled after ALNPANEL has received its data.
    ALN.CONPANEL.set_data(in_seqs, ALN.ALNPANEL.get_font());

    // DRAW_PANEL uses an X-axis BoxLayout, so ALN is its only child and takes up the centre of the
    // applet.
    DRAW_PANEL.add(ALN);

    // ALN receives the two read-only mouse fields from the Selections tab.
    ALN.set_mouse_text_fields(mouse_sequence_position, mouse_column_position);
    // The scroll bar, coordinate fields and colour button are handed over so ALN can update them
    // itself when selections change.
    ALN.set_selection_components(selection_scroll,
                                 selection_x1_field, 
                                 selection_x2_field,
                                 selection_y1_field,
                                 selection_y2_field,
                                 selection_color_button);

    // With no selections yet, a range of 0 gives the scroll bar nothing to browse. The delete
    // handler later sets the maximum to the number of selections.
    selection_scroll.setValue(0);
    selection_scroll.setMaximum(0);
    /* farben anpassen an defaults */
    coiled_color_button.setBackground(ALN.ALNPANEL.get_coiled_color());
    // Each colour button, and each amino-acid check box, takes its background from the panel's
    // current colour, so the swatches match the drawing before the user picks any colour.
    sheet_color_button.setBackground(ALN.ALNPANEL.get_sheet_color());
    helix_color_button.setBackground(ALN.ALNPANEL.get_helix_color());

    button_aromatic_color.setBackground(ALN.ALNPANEL.get_aromatic_color());
    check_aromatic.setBackground(ALN.ALNPANEL.get_aromatic_color());

    button_aliphatic_color.setBackground(ALN.ALNPANEL.get_aliphatic_color());
    check_aliphatic.setBackground(ALN.ALNPANEL.get_aliphatic_color());

    button_proline_color.setBackground(ALN.ALNPANEL.get_proline_color());
    check_proline.setBackground(ALN.ALNPANEL.get_proline_color());

    button_tiny_color.setBackground(ALN.ALNPANEL.get_tiny_color());
    check_tiny.setBackground(ALN.ALNPANEL.get_tiny_color());

    button_polar_color.setBackground(ALN.ALNPANEL.get_polar_color());
    check_polar.setBackground(ALN.ALNPANEL.get_polar_color());

    button_neg_charged_color.setBackground(ALN.ALNPANEL.get_neg_charged_color());
    check_neg_charged.setBackground(ALN.ALNPANEL.get_neg_charged_color());

    button_pos_charged_color.setBackground(ALN.ALNPANEL.get_pos_charged_color());
    check_pos_charged.setBackground(ALN.ALNPANEL.get_pos_charged_color());

  }
    
  /**
   * Creates every control and places most of them at fixed pixel positions. Listeners forward each
   * event to a private handler in this class. EDIT_PANEL goes to the north of the content pane and
   * DRAW_PANEL to the centre.
   */
  private void initComponents() 
  {

    EDIT_PANEL = new JPanel();
    edit_tabs = new JTabbedPane();
    options_panel = new JPanel();
    // The font size starts at 15 and can range from 6 to 30 in steps of 1.
    fontsize_spinner = new JSpinner(new SpinnerNumberModel(15, 6, 30, 1));
    fontsize_label = new JLabel();
    antialias_check = new JCheckBox();
    check_uppercase = new JCheckBox();
    coiled_color_button = new JButton();
    sheet_color_button = new JButton();
    helix_color_button = new JButton();
    sec_struct_check = new JCheckBox();
    check_conf_struct = new JCheckBox();
    memsat2_check = new JCheckBox();
    aminoacids_tab = new JPanel();
    aminoacids_scroll = new JScrollPane();
    aminoacids = new JPanel();
    check_pos_charged = new JCheckBox();
    check_tiny = new JCheckBox();
    check_polar = new JCheckBox();
    check_neg_charged = new JCheckBox();
    button_pos_charged_color = new JButton();
    button_neg_charged_color = new JButton();
    button_tiny_color = new JButton();
    button_polar_color = new JButton();
    check_proline = new JCheckBox();
    button_proline_color = new JButton();
    check_aliphatic = new JCheckBox();
    button_aliphatic_color = new JButton();
    button_aromatic_color = new JButton();
    check_aromatic = new JCheckBox();
    label_pos_charged = new JLabel();
    label_neg_charged = new JLabel();
    label_polar = new JLabel();
    label_tiny = new JLabel();
    label_proline = new JLabel();
    label_aliphatic = new JLabel();
    label_aromatic = new JLabel();
    selections_panel = new JPanel();
    selection_browse_panel = new JPanel();
    selection_scroll = new JScrollBar();
    JPanel selection_fields_panel = new JPanel();
    selection_color_button = new JButton();
    selection_x1_field = new JTextField();
    selection_y1_field = new JTextField();
    selection_x2_field = new JTextField();
    selection_y2_field = new JTextField();
    selection_delete_button = new JButton();
    mouse_position_panel = new JPanel();
    mouse_column_position = new JTextField();
    mouse_sequence_label = new JLabel();
    mouse_column_label = new JLabel();
    mouse_sequence_position = new JTextField();
    DRAW_PANEL = new JPanel();

    // An X-axis BoxLayout lets the tabbed pane stretch to the panel's full width.
    EDIT_PANEL.setLayout(new BoxLayout(EDIT_PANEL, BoxLayout.X_AXIS));

    EDIT_PANEL.setBorder(new javax.swing.border.EtchedBorder());
    // A fixed height of 120 reserves a strip for the tabs. BorderLayout.NORTH takes the preferred
    // height, so the draw area gets the rest of the window.
    EDIT_PANEL.setMinimumSize(new Dimension(120, 120));
    EDIT_PANEL.setPreferredSize(new Dimension(120, 120));
    // Null layout: every child of options_panel needs its own setBounds or it is not visible.
    options_panel.setLayout(null);

    // Each spinner change, including each arrow click, resizes the font and redraws at once.
    fontsize_spinner.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            fontsize_spinnerStateChanged(evt);
        }
    });

    options_panel.add(fontsize_spinner);
    // The label sits to the left at x 360 and the spinner at x 410, on the same row at y 10.
    fontsize_spinner.setBounds(410, 10, 40, 20);

    fontsize_label.setFont(new Font("Dialog", Font.PLAIN, 12));
    fontsize_label.setText("Fontsize:");
    options_panel.add(fontsize_label);
    fontsize_label.setBounds(360, 10, 60, 20);

    antialias_check.setFont(new Font("Dialog", Font.PLAIN, 10));
    antialias_check.setText("antialias");
    antialias_check.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            antialias_checkActionPerformed(evt);
        }
    });

    options_panel.add(antialias_check);
    antialias_check.setBounds(350, 60, 67, 21);

    check_uppercase.setFont(new Font("Dialog", Font.PLAIN, 10));
    check_uppercase.setText("all aminoacids to uppercase");
    check_uppercase.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_uppercaseActionPerformed(evt);
        }
    });

    options_panel.add(check_uppercase);
    check_uppercase.setBounds(350, 40, 161, 23);

    coiled_color_button.setFont(new Font("Dialog", Font.PLAIN, 10));
    coiled_color_button.setText("Coiled Color");
    coiled_color_button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            coiled_color_buttonActionPerformed(evt);
        }
    });

    options_panel.add(coiled_color_button);
    coiled_color_button.setBounds(200, 58, 120, 20);

    sheet_color_button.setFont(new Font("Dialog", Font.PLAIN, 10));
    sheet_color_button.setText("Beta-Sheet Color");
    sheet_color_button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            sheet_color_buttonActionPerformed(evt);
        }
    });

    options_panel.add(sheet_color_button);
    sheet_color_button.setBounds(200, 33, 120, 20);

    helix_color_button.setFont(new Font("Dialog", Font.PLAIN, 10));
    helix_color_button.setText("Helix Color");
    helix_color_button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            helix_color_buttonActionPerformed(evt);
        }
    });

    options_panel.add(helix_color_button);
    helix_color_button.setBounds(200, 8, 120, 20);

    sec_struct_check.setFont(new Font("Default", Font.PLAIN, 10));
    // This box starts ticked. Its handler flips the panel flag instead of reading the box, so the
    // panel must also start with the structure shown.
    sec_struct_check.setSelected(true);
    sec_struct_check.setText("Secondary Structure");
    sec_struct_check.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            sec_struct_checkActionPerformed(evt);
        }
    });

    options_panel.add(sec_struct_check);
    sec_struct_check.setBounds(0, 8, 160, 21);

    check_conf_struct.setFont(new Font("Default", Font.PLAIN, 10));
    // This box also starts ticked, and like the structure box its handler toggles the panel flag
    // rather than copying the box state.
    check_conf_struct.setSelected(true);
    check_conf_struct.setText("Confidence of secondary structure");
    check_conf_struct.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_conf_structActionPerformed(evt);
        }
    });

    options_panel.add(check_conf_struct);
    check_conf_struct.setBounds(0, 33, 200, 21);

    memsat2_check.setFont(new Font("Default", Font.PLAIN, 10));
    // This box starts unticked. Its handler sets the panel state from isSelected, so box and panel
    // cannot drift apart.
    memsat2_check.setText("Transmembrane Prediction");
    memsat2_check.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            memsat2_checkActionPerformed(evt);
        }
    });

    options_panel.add(memsat2_check);
    memsat2_check.setBounds(0, 58, 170, 21);

    // Tab order is Options, Aminoacids, Selections, in the order addTab is called.
    edit_tabs.addTab("Options", options_panel);

    aminoacids_tab.setLayout(new BoxLayout(aminoacids_tab, BoxLayout.X_AXIS));

    // Without a layout manager, each child below is placed by its own setBounds.
    aminoacids.setLayout(null);

    // A null-layout panel cannot work out its size from its children, so this fixed size tells the
    // scroll pane how far to scroll. The right-most column starts at x 710 and its 90-pixel button
    // ends at 800, inside the 820 width.
    aminoacids.setPreferredSize(new Dimension(820, 70));
    check_pos_charged.setFont(new Font("Dialog", Font.PLAIN, 10));
    check_pos_charged.setText("positively charged");
    check_pos_charged.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_pos_chargedActionPerformed(evt);
        }
    });

    aminoacids.add(check_pos_charged);
    check_pos_charged.setBounds(10, 5, 120, 21);

    check_tiny.setFont(new Font("Dialog", Font.PLAIN, 10));
    check_tiny.setText("tiny");
    check_tiny.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_tinyActionPerformed(evt);
        }
    });

    aminoacids.add(check_tiny);
    check_tiny.setBounds(380, 5, 60, 21);

    check_polar.setFont(new Font("Dialog", Font.PLAIN, 10));
    check_polar.setText("polar");
    check_polar.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_polarActionPerformed(evt);
        }
    });

    aminoacids.add(check_polar);
    check_polar.setBounds(270, 5, 74, 21);

    check_neg_charged.setFont(new Font("Dialog", Font.PLAIN, 10));
    check_neg_charged.setText("negatively charged");
    check_neg_charged.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_neg_chargedActionPerformed(evt);
        }
    });

    aminoacids.add(check_neg_charged);
    check_neg_charged.setBounds(140, 5, 120, 21);

    button_pos_charged_color.setFont(new Font("Dialog", Font.PLAIN, 10));
    button_pos_charged_color.setText("set color");
    button_pos_charged_color.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            button_pos_charged_colorActionPerformed(evt);
        }
    });

    aminoacids.add(button_pos_charged_color);
    button_pos_charged_color.setBounds(10, 45, 90, 20);

    button_neg_charged_color.setFont(new Font("Dialog", Font.PLAIN, 10));
    button_neg_charged_color.setText("set color");
    button_neg_charged_color.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            button_neg_charged_colorActionPerformed(evt);
        }
    });

    aminoacids.add(button_neg_charged_color);
    button_neg_charged_color.setBounds(140, 45, 90, 20);

    button_tiny_color.setFont(new Font("Dialog", Font.PLAIN, 10));
    button_tiny_color.setText("set color");
    button_tiny_color.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            button_tiny_colorActionPerformed(evt);
        }
    });

    aminoacids.add(button_tiny_color);
    button_tiny_color.setBounds(380, 45, 90, 20);

    button_polar_color.setFont(new Font("Dialog", Font.PLAIN, 10));
    button_polar_color.setText("set color");
    button_polar_color.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            button_polar_colorActionPerformed(evt);
        }
    });

    aminoacids.add(button_polar_color);
    button_polar_color.setBounds(270, 45, 90, 20);

    check_proline.setFont(new Font("Dialog", Font.PLAIN, 10));
    check_proline.setText("Proline");
    check_proline.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_prolineActionPerformed(evt);
        }
    });

    aminoacids.add(check_proline);
    check_proline.setBounds(490, 5, 60, 21);

    button_proline_color.setFont(new Font("Dialog", Font.PLAIN, 10));
    button_proline_color.setText("set color");
    button_proline_color.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            button_proline_colorActionPerformed(evt);
        }
    });

    aminoacids.add(button_proline_color);
    button_proline_color.setBounds(490, 45, 90, 20);

    check_aliphatic.setFont(new Font("Dialog", Font.PLAIN, 10));
    check_aliphatic.setText("aliphatic");
    check_aliphatic.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_aliphaticActionPerformed(evt);
        }
    });

    aminoacids.add(check_aliphatic);
    check_aliphatic.setBounds(600, 5, 67, 21);

    button_aliphatic_color.setFont(new Font("Dialog", Font.PLAIN, 10));
    button_aliphatic_color.setText("set color");
    button_aliphatic_color.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            button_aliphatic_colorActionPerformed(evt);
        }
    });

    aminoacids.add(button_aliphatic_color);
    button_aliphatic_color.setBounds(600, 45, 90, 20);

    button_aromatic_color.setFont(new Font("Dialog", Font.PLAIN, 10));
    button_aromatic_color.setText("set color");
    button_aromatic_color.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            button_aromatic_colorActionPerformed(evt);
        }
    });

    aminoacids.add(button_aromatic_color);
    button_aromatic_color.setBounds(710, 45, 90, 20);

    check_aromatic.setFont(new Font("Dialog", Font.PLAIN, 10));
    check_aromatic.setText("aromatic");
    check_aromatic.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            check_aromaticActionPerformed(evt);
        }
    });

    aminoacids.add(check_aromatic);
    check_aromatic.setBounds(710, 5, 68, 21);

    // Each label lists the one-letter amino-acid codes of its group, and sits between that group's
    // check box (y 5) and colour button (y 45).
    label_pos_charged.setText("H K R");
    aminoacids.add(label_pos_charged);
    label_pos_charged.setBounds(10, 27, 80, 17);

    label_neg_charged.setText("D E");
    aminoacids.add(label_neg_charged);
    label_neg_charged.setBounds(140, 27, 80, 17);

    label_polar.setText("N Q S T");
    aminoacids.add(label_polar);
    label_polar.setBounds(270, 27, 80, 17);

    label_tiny.setText("A G ");
    aminoacids.add(label_tiny);
    label_tiny.setBounds(380, 27, 80, 17);

    label_proline.setText("P");
    aminoacids.add(label_proline);
    label_proline.setBounds(490, 27, 80, 17);

    label_aliphatic.setText("C I L M V");
    aminoacids.add(label_aliphatic);
    label_aliphatic.setBounds(600, 27, 80, 17);

    label_aromatic.setText("F W Y");
    aminoacids.add(label_aromatic);
    label_aromatic.setBounds(710, 27, 80, 17);

    // The 820-pixel panel scrolls sideways when the applet is narrower than that.
    aminoacids_scroll.setViewportView(aminoacids);

    aminoacids_tab.add(aminoacids_scroll);

    edit_tabs.addTab("Aminoacids", aminoacids_tab);

    // Children are positioned by hand: the selection browser on the left, the mouse position box
    // on the right.
    selections_panel.setLayout(null);

    selection_browse_panel.setLayout(new BorderLayout());

    // Moving the scroll bar shows the selection at the new index in the fields below.
    selection_scroll.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
        public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
            selection_scrollAdjustmentValueChanged(evt);
        }
    });

    // The scroll bar sits to the right of the selection box.
    selection_browse_panel.add(selection_scroll, BorderLayout.EAST);

    // The coordinate fields are arranged around the Colour button by absolute position.
    selection_fields_panel.setLayout(null);

    selection_fields_panel.setBorder(new TitledBorder(""));
    selection_color_button.setText("Color");
    selection_color_button.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            selection_color_buttonActionPerformed(evt);
        }
    });

    selection_fields_panel.add(selection_color_button);
    // The button covers x 60 to 140 and y 30 to 60. The fields below sit at its corners: x1 above
    // and y1 left of the top-left corner, x2 below and y2 right of the bottom-right corner.
    selection_color_button.setBounds(60, 30, 80, 30);

    selection_x1_field.setColumns(4);
    // All four coordinate fields are display-only. They are filled by the scroll handler and by
    // ALN, never by typing.
    selection_x1_field.setEditable(false);
    selection_fields_panel.add(selection_x1_field);
    selection_x1_field.setBounds(60, 10, 40, 19);

    selection_y1_field.setColumns(4);
    selection_y1_field.setEditable(false);
    selection_fields_panel.add(selection_y1_field);
    selection_y1_field.setBounds(19, 30, 40, 19);

    selection_x2_field.setColumns(4);
    selection_x2_field.setEditable(false);
    selection_fields_panel.add(selection_x2_field);
    selection_x2_field.setBounds(100, 60, 40, 19);

    selection_y2_field.setColumns(4);
    selection_y2_field.setEditable(false);
    selection_fields_panel.add(selection_y2_field);
    selection_y2_field.setBounds(140, 40, 40, 19);

    selection_delete_button.setFont(new Font("Dialog", Font.PLAIN, 10));
    selection_delete_button.setText("delete");
    selection_delete_button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            selection_delete_buttonActionPerformed(evt);
        }
    });

    selection_fields_panel.add(selection_delete_button);
    selection_delete_button.setBounds(200, 20, 65, 20);

    // The fields take the remaining CENTER space, with the scroll bar to the east.
    selection_browse_panel.add(selection_fields_panel, BorderLayout.CENTER);

    selections_panel.add(selection_browse_panel);
    // At 300 by 83 pixels, the delete button at x 200 with width 65 still fits inside.
    selection_browse_panel.setBounds(5, 5, 300, 83);

    mouse_position_panel.setLayout(null);

    mouse_position_panel.setBorder(new TitledBorder(null, "Mouse Position", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                                        new Font("Dialog", Font.PLAIN, 10)));
    mouse_position_panel.setFont(new Font("Dialog", Font.PLAIN, 10));
    mouse_column_position.setEditable(false);
    mouse_position_panel.add(mouse_column_position);
    // The mouse position fields are read-only, and ALN writes into them once set_mouse_text_fields
    // has run.
    mouse_column_position.setBounds(70, 45, 140, 19);

    mouse_sequence_label.setFont(new Font("Dialog", Font.PLAIN, 10));
    mouse_sequence_label.setText("Sequence:");
    mouse_position_panel.add(mouse_sequence_label);
    mouse_sequence_label.setBounds(10, 20, 49, 20);

    mouse_column_label.setFont(new Font("Dialog", Font.PLAIN, 10));
    mouse_column_label.setText("Column:");
    mouse_position_panel.add(mouse_column_label);
    mouse_column_label.setBounds(10, 45, 40, 20);

    // A column count of 100 does not widen the field, because the null layout fixes its width at
    // 140 pixels by setBounds.
    mouse_sequence_position.setColumns(100);
    mouse_sequence_position.setEditable(false);
    mouse_sequence_position.setHorizontalAlignment(JTextField.LEFT);
    mouse_sequence_position.setAutoscrolls(false);
    mouse_position_panel.add(mouse_sequence_position);
    mouse_sequence_position.setBounds(70, 20, 140, 19);

    selections_panel.add(mouse_position_panel);
    mouse_position_panel.setBounds(330, 10, 220, 70);

    edit_tabs.addTab("Selections", selections_panel);

    EDIT_PANEL.add(edit_tabs);

    // The control strip goes to NORTH, so it keeps its 120-pixel preferred height while the window
    // resizes.
    getContentPane().add(EDIT_PANEL, java.awt.BorderLayout.NORTH);

    DRAW_PANEL.setLayout(new BoxLayout(DRAW_PANEL, BoxLayout.X_AXIS));

    DRAW_PANEL.setBorder(new javax.swing.border.EtchedBorder());
    // ancestorResized fires when a container holding DRAW_PANEL changes size, which triggers the
    // delayed redraw. Ancestor moves are ignored.
    DRAW_PANEL.addHierarchyBoundsListener(new java.awt.event.HierarchyBoundsListener() {
        public void ancestorMoved(java.awt.event.HierarchyEvent evt) {
        }
        public void ancestorResized(java.awt.event.HierarchyEvent evt) {
            DRAW_PANELAncestorResized(evt);
        }
    });

    // CENTER gives the draw area all the space the control strip does not use.
    getContentPane().add(DRAW_PANEL, java.awt.BorderLayout.CENTER);

}

  /**
   * Recolours the selection the scroll bar points at. The chooser opens with that selection's
   * current colour.
   */
  private void selection_color_buttonActionPerformed(ActionEvent evt) 
  {

      // With no selections, get_selection has no valid index to look up, so the whole handler does
      // nothing.
      if( ! ALN.ALNPANEL.is_selections_empty() )
      {

          // The scroll value is used directly as the selection index, starting at 0.
          SelectionBlock sb = ALN.ALNPANEL.get_selection( selection_scroll.getValue() );

          Color choosed_color = JColorChooser.showDialog(this, "Color of selected area", 
                                                         sb.get_color() );
          
          // A null result means the chooser was cancelled, so the stored colour and the button
          // stay as they were.
          if(choosed_color != null)
          {
              ALN.ALNPANEL.set_selection_color( choosed_color, selection_scroll.getValue() );
              selection_color_button.setBackground(choosed_color);
              selection_color_button.updateUI();
          }
          
          // A repaint is requested whether or not a colour was chosen.
          repaint();
      }
}

  /**
   * Fills the four coordinate fields and the colour swatch for the selection at the scroll bar's
   * current value.
   */
  private void selection_scrollAdjustmentValueChanged(AdjustmentEvent evt) 
  {

      if( ! ALN.ALNPANEL.is_selections_empty() )
      {


          SelectionBlock sb = ALN.ALNPANEL.get_selection( selection_scroll.getValue() );

          // Stored coordinates start at 0, and the fields show them from 1. A block starting at
          // x1=0 shows "1".
          selection_x1_field.setText( String.valueOf(sb.get_x1()+1) );
          selection_x2_field.setText( String.valueOf(sb.get_x2()+1) );
          selection_y1_field.setText( String.valueOf(sb.get_y1()+1) );
          selection_y2_field.setText( String.valueOf(sb.get_y2()+1) );
          
          // The swatch uses get_color_org, while the chooser above starts from get_color.
          selection_color_button.setBackground( sb.get_color_org() );
      }
  }

  /**
   * Removes the selection at the scroll index, then sizes the scroll bar to the selections that
   * are left.
   */
  private void selection_delete_buttonActionPerformed(ActionEvent evt) 
  {

      if( ! ALN.ALNPANEL.is_selections_empty() )
      {
          // Nothing is removed when the list is already empty, so pressing delete with no
          // selections only clears the fields.
          ALN.ALNPANEL.remove_selection( selection_scroll.getValue() );
      }

      if( ! ALN.ALNPANEL.is_selections_empty() )
      {
          // The maximum follows the new count. Three selections minus one gives a maximum of 2.
          selection_scroll.setMaximum( ALN.ALNPANEL.number_of_selections() );
      }
      else
      {
          // When the last selection is gone, the range drops back to 0 and the fields and swatch
          // are reset to their starting look.
          selection_scroll.setMaximum(0);

          selection_x1_field.setText( "" );
          selection_x2_field.setText( "" );
          selection_y1_field.setText( "" );
          selection_y2_field.setText( "" );

          selection_color_button.setBackground(Color.lightGray);
      }

      repaint();

  }

  /**
   * The panel flag is flipped rather than set from the box, so the box and the drawing agree only
   * while both start in the same state.
   */
  private void check_aromaticActionPerformed(ActionEvent evt) 
  {

      ALN.ALNPANEL.set_aromatic_visible( ! ALN.ALNPANEL.get_aromatic_visible() );

      repaint();

  }

  /**
   * The chooser opens with the current aromatic colour. A chosen colour is stored in the panel and
   * then read back for both swatches.
   */
  private void button_aromatic_colorActionPerformed(ActionEvent evt) 
  {

      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "aromatic color", 
                                                     ALN.ALNPANEL.get_aromatic_color() 
                                                     );
          
          
      // On cancel the chooser returns null, and nothing changes except the repaint below.
      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_aromatic_color( choosed_color );
          // The swatches read the colour back from the panel rather than using choosed_color, so
          // they show whatever the panel stored.
          button_aromatic_color.setBackground(ALN.ALNPANEL.get_aromatic_color() );
          check_aromatic.setBackground(ALN.ALNPANEL.get_aromatic_color() ); 
      }
          
      repaint();
  }
  

  /**
   * Toggles the aliphatic highlighting in the same way as the aromatic box.
   */
  private void check_aliphaticActionPerformed(ActionEvent evt) 
  {

      ALN.ALNPANEL.set_aliphatic_visible( ! ALN.ALNPANEL.get_aliphatic_visible() );

      repaint();

  }

  /**
   * Same flow as the aromatic colour: pick, store in the panel, mirror on the button and the check
   * box.
   */
  private void button_aliphatic_colorActionPerformed(ActionEvent evt) 
  {
      
      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "aliphatic color", 
                                                     ALN.ALNPANEL.get_aliphatic_color() 
                                                     );
          
          
      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_aliphatic_color( choosed_color );
          button_aliphatic_color.setBackground(ALN.ALNPANEL.get_aliphatic_color() );
          check_aliphatic.setBackground(ALN.ALNPANEL.get_aliphatic_color() ); 
      }
          
      repaint();

  }

  /**
   * Toggles the proline highlighting by flipping the panel flag.
   */
  private void check_prolineActionPerformed(ActionEvent evt) 
  {

      ALN.ALNPANEL.set_proline_visible( ! ALN.ALNPANEL.get_proline_visible() );

      repaint();

  }

  /**
   * Proline colour: a cancelled chooser leaves the colour unchanged.
   */
  private void button_proline_colorActionPerformed(ActionEvent evt) 
  {

      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "proline color", 
                                                     ALN.ALNPANEL.get_proline_color() 
                                                     );
          
          
      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_proline_color( choosed_color );
          button_proline_color.setBackground(ALN.ALNPANEL.get_proline_color() );
          check_proline.setBackground(ALN.ALNPANEL.get_proline_color() ); 
      }
          
      repaint();

  }

  /**
   * Toggles the tiny-residue group in the panel and repaints.
   */
  private void check_tinyActionPerformed(ActionEvent evt) 
  {

      ALN.ALNPANEL.set_tiny_visible( ! ALN.ALNPANEL.get_tiny_visible() );

      repaint();

  }

  /**
   * Tiny-group colour: the chosen colour goes to the panel first, then both swatches read it back.
   */
  private void button_tiny_colorActionPerformed(ActionEvent evt) 
  {

      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "tiny color", 
                                                     ALN.ALNPANEL.get_tiny_color() 
                                                     );
          
          
      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_tiny_color( choosed_color );
          button_tiny_color.setBackground(ALN.ALNPANEL.get_tiny_color() );
          check_tiny.setBackground(ALN.ALNPANEL.get_tiny_color() ); 
      }
          
      repaint();

  }

  /**
   * Toggles the polar group, flipping the panel flag.
   */
  private void check_polarActionPerformed(ActionEvent evt) 
  {

      ALN.ALNPANEL.set_polar_visible( ! ALN.ALNPANEL.get_polar_visible() );

      repaint();

  }

  /**
   * Polar colour: follows the same chooser, store and mirror steps as the other groups.
   */
  private void button_polar_colorActionPerformed(ActionEvent evt) 
  {

      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "polar color", 
                                                     ALN.ALNPANEL.get_polar_color() 
                                                     );

      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_polar_color( choosed_color );
          button_polar_color.setBackground(ALN.ALNPANEL.get_polar_color() );
          check_polar.setBackground(ALN.ALNPANEL.get_polar_color() ); 
      }

      repaint();

  }

  /**
   * Toggles the negatively charged group.
   */
  private void check_neg_chargedActionPerformed(ActionEvent evt) 
  {

      ALN.ALNPANEL.set_neg_charged_visible( ! ALN.ALNPANEL.get_neg_charged_visible() );

      repaint();

}

  /**
   * Negatively charged colour: null from the chooser means cancel.
   */
  private void button_neg_charged_colorActionPerformed(ActionEvent evt) 
  {

      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "negatively-charged color", 
                                                     ALN.ALNPANEL.get_neg_charged_color() 
                                                     );
          
          
      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_neg_charged_color( choosed_color );
          button_neg_charged_color.setBackground(ALN.ALNPANEL.get_neg_charged_color() );
          check_neg_charged.setBackground(ALN.ALNPANEL.get_neg_charged_color() ); 
      }
          
      repaint();

  }

  /**
   * Toggles the positively charged group.
   */
  private void check_pos_chargedActionPerformed(java.awt.event.ActionEvent evt) 
  {

      ALN.ALNPANEL.set_pos_charged_visible( ! ALN.ALNPANEL.get_pos_charged_visible() );

      repaint();

  }

  /**
   * Positively charged colour: both swatches mirror the stored colour.
   */
  private void button_pos_charged_colorActionPerformed(ActionEvent evt) 
  {
      
      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "positively-charged color", 
                                                     ALN.ALNPANEL.get_pos_charged_color() 
                                                     );
          
          
      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_pos_charged_color( choosed_color );
          button_pos_charged_color.setBackground(ALN.ALNPANEL.get_pos_charged_color() );
          check_pos_charged.setBackground(ALN.ALNPANEL.get_pos_charged_color() ); 
      }
          
      repaint();

  }

  /**
   * Reads the spinner value, passes it to the panel as the new font size, and rebuilds the drawing
   * before repainting.
   */
  private void fontsize_spinnerStateChanged(javax.swing.event.ChangeEvent evt) 
  {
      // The model holds an Integer. Going through toString and parseInt turns a value such as 18
      // into the int 18.
      int i = Integer.parseInt(fontsize_spinner.getModel().getValue().toString());
      ALN.ALNPANEL.set_font_size( i );

      // update_draw runs before repaint, so the queued paint sees the new font size.
      ALN.update_draw();
      
      repaint();

  }

  /**
   * Flips anti-aliasing in the panel, read from its current state rather than from the check box.
   */
  private void antialias_checkActionPerformed(ActionEvent evt) 
  {

      ALN.ALNPANEL.set_antialias( ! ALN.ALNPANEL.is_antialias() );

      repaint();
      
  }

  /**
   * Copies the check box state into the panel, so box and panel always agree on upper case.
   */
  private void check_uppercaseActionPerformed(ActionEvent evt) 
  {

    if(check_uppercase.isSelected())
    {
        ALN.ALNPANEL.set_uppercase_state(true);
        repaint(); 
    }
    else
    {
        ALN.ALNPANEL.set_uppercase_state(false);
        repaint(); 
    }

  }

  /**
   * Loop colour for the secondary structure. Only the button mirrors it, because no check box
   * shares this colour.
   */
  private void coiled_color_buttonActionPerformed(ActionEvent evt) 
  {

      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "Coiled (Loop) Color", 
                                                     ALN.ALNPANEL.get_coiled_color() 
                                                     );

      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_coiled_color( choosed_color );
          coiled_color_button.setBackground(ALN.ALNPANEL.get_coiled_color() );
      }

      repaint();

  }

  /**
   * Sheet colour follows the same steps as the loop colour.
   */
  private void sheet_color_buttonActionPerformed(ActionEvent evt) 
  {

      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "Extended-Beta-Sheet Color", 
                                                     ALN.ALNPANEL.get_sheet_color() 
                                                     );

      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_sheet_color( choosed_color );
          sheet_color_button.setBackground(ALN.ALNPANEL.get_sheet_color() );
      }

      repaint();

}

  /**
   * Helix colour follows the same steps as the loop colour.
   */
  private void helix_color_buttonActionPerformed(ActionEvent evt) 
  {

      Color choosed_color = JColorChooser.showDialog(this, 
                                                     "Helix Color", ALN.ALNPANEL.get_helix_color() 
                                                     );

      if(choosed_color != null)
      {
          ALN.ALNPANEL.set_helix_color( choosed_color );
          helix_color_button.setBackground(ALN.ALNPANEL.get_helix_color() );
      }

      repaint();

  }
  
  /**
   * Sets the transmembrane view from the check box state, then recomputes the layout and the
   * vertical scroll range before the repaint.
   */
  private void memsat2_checkActionPerformed(java.awt.event.ActionEvent evt) 
  {

    ALN.ALNPANEL.set_double_state( memsat2_check.isSelected() );
    // update runs before update_y_scroll_values, so the scroll values are taken after the panel
    // has applied the new state.
    ALN.ALNPANEL.update();

    ALN.update_y_scroll_values();

    repaint();

  }

  /**
   * Flips the confidence shading in the panel. After the structure handler has turned it off, box
   * and flag are both off, so they still agree.
   */
  private void check_conf_structActionPerformed(java.awt.event.ActionEvent evt) 
  {

      ALN.ALNPANEL.set_conf_visible( ! ALN.ALNPANEL.get_conf_visible() );

      repaint();

  }

  /**
   * Hiding the secondary structure also unticks the confidence checkbox and turns the confidence
   * shading off, so box and panel agree.
   */
  private void sec_struct_checkActionPerformed(ActionEvent evt) 
  {

      ALN.ALNPANEL.set_struct_visible( ! ALN.ALNPANEL.get_struct_visible() );

      if( ALN.ALNPANEL.get_struct_visible() == false ) {
          check_conf_struct.setSelected(false);
          ALN.ALNPANEL.set_conf_visible(false);
      }

      repaint();
  }

  /**
   * Each resize event creates a fresh java.util.Timer that runs one RepaintTask after 300 ms. The
   * task runs on that timer's own thread and hands the redraw to the Swing event thread. A burst
   * of resize events schedules one task per event, and tim always refers to the latest timer.
   */
  private void DRAW_PANELAncestorResized(HierarchyEvent evt) 
  {

     /* nach 300 ms neu zeichnen wenn das fenster veraendert wird */
      tim = new Timer();
      RepaintTask rt = new RepaintTask( ALN, tim ); 
      tim.schedule( rt, 300 );
}
  




  /* applet - funktion */
  public void start() 
  {
      // The host lays the applet out only after start, so it is laid out here first and
      // update_draw measures the real panel sizes. repaint is only queued here, while update_draw
      // runs at once, so the queued paint sees the redrawn state.
      validate();
      repaint();

      ALN.update_draw();

  }
    
  /**
   * When the host stops the applet, destroy is called directly from here.
   */
  public void stop() 
  {
    this.destroy();
  }

  /**
   * Returns a fixed credit string that the applet host can display.
   */
  public String getAppletInfo() 
  {
    return "by Max Muster - max.muster@mail.example";
  }
    
  
  
  /**
   * Holds the selection scroll bar (east) and the coordinate fields (centre), and sits inside
   * selections_panel.
   */
  private JPanel selection_browse_panel;          // teil von selections_panel
  
  /**
   * Its value is the index of the selection shown, and its maximum tracks the number of
   * selections.
   */
  private JScrollBar selection_scroll;  // verstellt selektionen
  /**
   * Show a selection's start and end columns from 1, and are read-only.
   */
  private JTextField selection_x1_field, selection_x2_field;    // gibt selektionsposition preis in aminoacids
  private JTextField selection_y1_field, selection_y2_field;
  private JButton selection_color_button;
  private JButton selection_delete_button;
  
  /**
   * selections_panel is the Selections tab, and mouse_position_panel is the box inside it.
   */
  private JPanel mouse_position_panel, selections_panel;                              // mouse position
  private JTextField mouse_column_position, mouse_sequence_position;
  private JLabel mouse_sequence_label, mouse_column_label;
  
  private JTabbedPane edit_tabs;
  private JPanel aminoacids_tab;          // menue panel bis pushbuttons
  private JScrollPane aminoacids_scroll;
  private JPanel aminoacids;
  private JCheckBox check_pos_charged, check_tiny;
  private JCheckBox check_polar, check_neg_charged;
  private JButton button_pos_charged_color, button_neg_charged_color, button_tiny_color, button_polar_color;
  private JCheckBox check_proline;
  private JButton button_proline_color;
  private JCheckBox check_aliphatic;
  private JButton button_aliphatic_color, button_aromatic_color;
  private JCheckBox check_aromatic;
  private JLabel label_pos_charged, label_neg_charged, label_polar, label_tiny, label_proline, label_aliphatic, label_aromatic;
  
  private JPanel options_panel;
  private JSpinner fontsize_spinner;  
  private JLabel fontsize_label;
  private JCheckBox antialias_check;
  private JCheckBox check_uppercase;
  private JButton coiled_color_button, sheet_color_button, helix_color_button;
  private JCheckBox sec_struct_check, check_conf_struct, memsat2_check;
  

  /**
   * Holds only ALN, and its resize events trigger the delayed redraw.
   */
  private javax.swing.JPanel DRAW_PANEL;
  private javax.swing.JPanel EDIT_PANEL;
}
