import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
AlnPanelBase class for the base sequence alignment panel. draws the alignment and the bar
*/

public class AlnPanelBase extends JPanel{

	/**
	 * Both lengths are in characters. max_name_length is measured after the sequence number has
	 * been prepended to each name.
	 */
	private int max_seq_length, max_name_length, number_of_seqs;

	private int fontsize, fontwidth, fontascent, fontdescent;
	private int bar_position, bar_width, x_offset, y_offset;

	/**
	 * Each *_start is inclusive and each *_stop is exclusive. *_space is how many columns or rows
	 * fit in the panel. In double mode the line values count display rows, two per sequence.
	 */
	private int cols_space, cols_start, cols_stop;
	private int lines_space, lines_start, lines_stop;
	private int draw_width, draw_height, cols_draw_start;

	/**
	 * These three heights split one display row into five bands for the topology line. Two bands
	 * take memsat_upper_down_height, two take memsat_outer_inner_height and one takes
	 * memsat_middle_height, and together they add up to fontsize.
	 */
	private int memsat_upper_down_height,memsat_outer_inner_height,memsat_middle_height;

	/**
	 * This is the block being dragged. stop_select stores it and replaces it with a new one, so a
	 * stored block is never changed by later drags.
	 */
	private SelectionBlock actual_selection = new SelectionBlock();

	/**
	 * Holds one toggle per sequence index, sized from names and reset by every set_data.
	 */
	private boolean []selected;

	private String [] names;
	private String [] seqs;
	private String [] confidences;
	private String [] sec_struct;
        private String [] memsat;
	/**
	 * structure_of[i] is the index of the sequence whose secondary structure row i shows. A value
	 * equal to i means the row uses its own.
	 */
	private int [] structure_of;

	/**
	 * Holds the finished SelectionBlock objects in the order stop_select added them. Indices into
	 * this list are what the selection methods take.
	 */
	private LinkedList selections;

	private Font font;

	/**
	 * The alpha used by every residue-class tint (130 of 255), so overlapping tints and the
	 * structure colors below them stay visible.
	 */
	private int alpha_channel;

	private Color aln_helix_color;
	private Color aln_select_color;
	private Color aln_sheet_color;
	private Color aln_coiled_color;
	private Color aln_pos_charged_color;
	private Color aln_neg_charged_color;
	private Color aln_polar_color;
	private Color aln_tiny_color;
	private Color aln_proline_color;
	private Color aln_aliphatic_color;
	private Color aln_aromatic_color;

	private boolean bool_struct, bool_conf, bool_second_lines, bool_antialias, bool_pos_charged, bool_neg_charged, bool_polar, bool_tiny, bool_proline, bool_aliphatic, bool_aromatic, bool_uppercase;

	/**
	 * Constructor of the base class
	 */

	public AlnPanelBase() {

		super();
		init();

	}

	/**
	 * Constructor of the base class, giving the data for the alignment panel, on oner string for each sequence
	 * @param input_names contains the names of all sequences as string array, a number and a blank will be added to each name
	 * @param input_seqs contains the alignment sequences as string array
	 * @param conf contains the confidences for the sequence as string array
	 * @param struct contains secondary sturcutre for the sequences as string array
	 * @param mem contains sequence order char if topology is available, one caracter for each character in seqs
	 */

	public AlnPanelBase(String [] input_names, String [] input_seqs, String [] conf,String [] struct, String [] mem) {

		super();
                
		names = input_names;
		seqs = input_seqs;
		confidences = conf;
		sec_struct = struct;
		memsat = mem;

		// names must not be null here; the flag array takes its length from names, not from seqs.
		selected = new boolean[Array.getLength(names)];

		init();

	}

	/**
	 * Function to get the new Data to this panel
	 * @param input_names contains the names of all sequences as string array, a number and a blank will be added to each name
	 * @param input_seqs contains the alignment sequences as string array
	 * @param conf contains the confidences for the sequences as string array
	 * @param struct contains secondary structure for sequences as string array
         * @param mem contains sequence order char if topology is available, one char for each char in the seqs
	 * @param struct_of for each sequence the index of the sequence that is the source of its secondary structure
	 */

	public void set_data(String [] input_names, String [] input_seqs, String [] conf,String [] struct, String[] mem, int[] struct_of) {

		names = input_names;
		seqs = input_seqs;
		confidences = conf;
		sec_struct = struct;
                memsat = mem;
		structure_of = struct_of;
		
		// Every new data set clears all per-sequence selection toggles.
		selected =  new boolean[Array.getLength(names)];

		init();

	}

	/**
	 * Function for init the panel
	 */

	public void init() {

		number_of_seqs = 0;
		max_seq_length = 0;
		max_name_length = 0;

		// The alignment is only set up when all five arrays are present. structure_of is optional
		// and only enables the padding and the source note.
		if(seqs != null && names != null && confidences != null && sec_struct != null && memsat != null) {

			for(int i=0; i < Array.getLength(seqs); i++) {
				// This writes the numbered name back into the caller's array, so every call of
				// init adds one more number prefix. "abc" at index 0 becomes "1 abc".
				names[i] = (i+1)+" "+names[i];
				max_seq_length = Math.max(max_seq_length,seqs[i].length());
				max_name_length = Math.max(max_name_length,names[i].length());
			}

			number_of_seqs = Array.getLength(seqs);

			if(structure_of != null) {

				for(int i=0; i<Array.getLength(seqs); i++) {

					// Pads each name to max_name_length+1 so the source note starts in the same
					// column for every row. With max_name_length 7, "1 abc" (5 characters) gets
					// three blanks.
					for(int j=names[i].length(); j<max_name_length+1; j++) {
						names[i] = names[i] + " ";
					}

					// The note shows the 1-based number of the source sequence. max_name_length is
					// not updated afterwards, so the note is not counted in it.
					if(i!=structure_of[i]) {

						names[i] = names[i] + "#" + (structure_of[i]+1) + " is source of secondary structure";

					}

				}

			}

		} else {

			number_of_seqs = 0;
			max_seq_length = 0;
			max_name_length = 0;

		}

		// fontwidth 9 is only a starting value; paintComponent replaces it with the measured width
		// of 'X' on every paint.
		fontsize = 15;
		fontwidth = 9;
	
		bar_position = 100;
		bar_width = 5;
	
		x_offset =  1;
		y_offset  = 2;

		font = new Font("Monospaced", Font.BOLD, fontsize);
		setFont(font);

		selections = new LinkedList();

		lines_start = 0;
		lines_stop = 0;
		lines_space = 0;
	
		cols_start = 0;
		cols_stop = 0;
		cols_space = 0;
	
		alpha_channel =  130;

		aln_helix_color = new Color(255,120,120);
		aln_select_color = new Color(100,230,200,100);
		aln_sheet_color = new Color(255,204,0);
		aln_coiled_color = new Color(192,192,192);

		aln_pos_charged_color = new Color(255,100,40,alpha_channel);
		aln_neg_charged_color = new Color(255,20,50,alpha_channel);
		aln_polar_color	= new Color(60,40,255,alpha_channel);
		aln_tiny_color = new Color(150,50,100,alpha_channel);
		aln_proline_color = new Color(50,100,150,alpha_channel);
		aln_aliphatic_color = new Color(0,150,100,alpha_channel);
		aln_aromatic_color = new Color(0,250,50,alpha_channel);

		bool_struct = true;
		bool_conf = true;

		bool_pos_charged = false;
		bool_neg_charged = false;
		bool_polar = false;
		bool_tiny = false;
		bool_proline = false;
		bool_aliphatic = false;
		bool_aromatic = false;

		bool_second_lines = false;
		bool_antialias = false;

		bool_uppercase =  false;

		// Before the panel is laid out, getWidth and getHeight are 0, so both spaces come out as 0
		// until the next update or paint.
		update();

	}

	/**
	 * Function to update the component, updates space in line and column, and generates values for memsat graphics
	 */

	public void update() {

		draw_width = getWidth();
		draw_height = getHeight();
		// For example, a width of 800 gives (800-1)/9 = 88 columns, and a height of 400 gives
		// (400-2)/15 = 26 rows.
		cols_space = (draw_width - x_offset)/fontwidth;
		lines_space = (draw_height - y_offset)/fontsize;

		// This re-clamps the current scroll position to the new window size, keeping start and
		// stop consistent with the spaces just computed.
		set_lines_start(lines_start);
		set_cols_start(cols_start);

		// With fontsize 15 this gives upper/down 3, outer/inner floor(0.3*9) = 2, and middle
		// 15-6-4 = 5, so 3+2+5+2+3 = 15. The middle band absorbs rounding so the bands always fill
		// the row exactly.
		memsat_upper_down_height = (int)(Math.floor(0.2*fontsize));
		memsat_outer_inner_height = (int)(Math.floor(0.3*(fontsize-2*memsat_upper_down_height)));
		memsat_middle_height = fontsize - 2*memsat_upper_down_height - 2*memsat_outer_inner_height;


	}

	/**
	 * Paints the panel, draws the alignment
	 * @param g the Graphics
	 */

	public void paintComponent(Graphics g){

		// The metrics are taken before the sub-painters change the font, so they reflect the
		// component font set by init or set_font_size. All column arithmetic in the painters and
		// mouse methods uses this width.
		fontwidth = g.getFontMetrics(g.getFont()).charWidth('X');
		fontascent = g.getFontMetrics(g.getFont()).getAscent();
		fontdescent = g.getFontMetrics(g.getFont()).getDescent();

		Graphics2D g2 = (Graphics2D)g;

		if(bool_antialias) {

		 g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		} else {

		 g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

		}

		if(!bool_second_lines) {
			sub_paint_single(g2);

		} else {
			sub_paint_double(g2);

		}
	}

	/**
	 * Function to draw the intern alignment, when using one line for one sequence
	 * @param g the graphics
	 */

	private void sub_paint_single(Graphics2D g) {

		// The alignment area starts after the name area, the bar and x_offset. With width 800 and
		// bar 100+5+1, draw_width is 694, which gives 77 columns at width 9.
		draw_width = getWidth() - (bar_position + bar_width + x_offset);

		// When the panel is too narrow, the bar is moved back to 100 and a 100-pixel alignment
		// area is assumed, even if it extends past the panel edge.
		if(draw_width  < 20) {

			bar_position = 100;
			draw_width = 100;

		}

		draw_height = getHeight();
		cols_space = draw_width/fontwidth;
		lines_space = (draw_height - y_offset)/fontsize;

		cols_draw_start = bar_position + bar_width + x_offset;

		set_cols_start(cols_start);

		// draw seq names

		g.setColor(new Color(235,235,235));
		// This fill covers the whole panel because the painter does not call super.paintComponent,
		// so nothing from an earlier frame may show through.
		g.fillRect(0,0,getWidth(),getHeight());
		g.setFont(new Font("Monospaced", Font.PLAIN, fontsize));

		// Rows are drawn relative to lines_start, so row lines_start lands at the top of the
		// panel.
		for(int i=lines_start; i<lines_stop; i++) {

			g.setColor(Color.black);
			g.drawString(names[i],x_offset, (i-lines_start)*fontsize+fontascent+y_offset);

			if(selected[i]) {

				g.setColor(aln_select_color);
				g.fillRect(0,(i-lines_start)*fontsize+3,bar_position,fontsize);

			}

		}

		// draw bar

		g.setFont(new Font("Monospaced", Font.BOLD, fontsize));

		g.setColor(Color.gray);
		g.fill3DRect(bar_position,0,bar_position+bar_width,draw_height,true);
		g.setColor(Color.red);
		g.draw3DRect(bar_position+2,4,1,draw_height-8,true);

		// draw sec struct, color, conf
	      
		g.setColor(Color.white);
	    	g.fillRect(bar_position+bar_width,0,draw_width,draw_height);
	      
		for(int i=lines_start; i<lines_stop; i++) {
			 
			for(int j=cols_start; j<cols_stop; j++) {
		        
				 // Gap columns get no structure or confidence shading, so sec_struct and
				 // confidences are only read at non-gap positions.
				 if(seqs[i].charAt(j) != '-') {
				 
	   		 		if(sec_struct[i].charAt(j) == 'H') {
				 
						if(bool_struct) {
							g.setColor(aln_helix_color);
							g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
						}

						if(bool_conf) {
							g.setColor(Color.white);
							// The confidence must be a single digit 0..9, or parseInt throws.
							// White covers the top part of the cell, leaving fontsize*d/9 pixels
							// of structure color. At fontsize 15, d=6 leaves 5 pixels white and 10
							// colored.
							int conf_height = (int) (fontsize*(1.0-Integer.parseInt(String.valueOf(confidences[i].charAt(j)))/9.0));
                        				// A digit of 0 would turn the whole cell white. Capping at
                        				// fontsize-2 keeps a 2-pixel strip of the structure color.
                        				if(conf_height == fontsize) conf_height = fontsize-2;
							g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,conf_height);
	              				}
	              
					 } else if(sec_struct[i].charAt(j) == 'E') {
	              					
							if(bool_struct) {
						     		g.setColor(aln_sheet_color);
						     		g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
							}

							if(bool_conf) {
						     		g.setColor(Color.white);
						     		int conf_height = (int) (fontsize*(1.0-Integer.parseInt(String.valueOf(confidences[i].charAt(j)))/9.0));
                        					if(conf_height == fontsize) conf_height = fontsize-2;
                  		     			g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,conf_height);
	              					}
	              
					} else  if(sec_struct[i].charAt(j) == 'C') {

							if(bool_struct) {
						    		g.setColor(aln_coiled_color);
						   		g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
							}

							if(bool_conf)  {
                  		      	     		g.setColor(Color.white);
								int conf_height = (int) (fontsize*(1.0-Integer.parseInt(String.valueOf(confidences[i].charAt(j)))/9.0));
                        			    		if(conf_height == fontsize) conf_height = fontsize-2;
                  		                  		g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,conf_height);
	              						
							}	
	              
					}

				 }

	       
			           
				 // The tints are drawn after the structure fill and are translucent, so a residue
				 // in several enabled classes (such as 'H', 'C' or 'E' next to the same structure
				 // letters) blends them. A gap '-' matches no class.
				 char ch = Character.toUpperCase(seqs[i].charAt(j));
			
				 if(bool_pos_charged && (ch == 'R' || ch == 'K' || ch == 'H')) {
				
					g.setColor(aln_pos_charged_color);
					g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

				 }

				 if(bool_neg_charged && (ch == 'D' || ch == 'E')) {

					g.setColor(aln_neg_charged_color);
					g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

				 }
			
				 if(bool_polar && (ch == 'N' || ch == 'Q' || ch == 'S' || ch =='T')) {
			
					g.setColor(aln_polar_color);
					g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

			 	}
			
				 if(bool_tiny && (ch == 'G' || ch == 'A')) {
			
					g.setColor(aln_tiny_color);
					g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

				 }
			
			 	if(bool_proline && ch == 'P') {
			
					g.setColor(aln_proline_color);
					g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

			 	}

				if(bool_aliphatic && (ch == 'C' || ch == 'V' || ch == 'M' || ch == 'I' || ch == 'L')) {
			
					g.setColor(aln_aliphatic_color);			
					g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

				}

				if(bool_aromatic && (ch == 'Y' || ch == 'F' || ch == 'W')) {

					g.setColor(aln_aromatic_color);
					g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

				}
			 
			}
			 
		}
	      
		// draw seqs, selection
	      
		for(int i=lines_start; i<lines_stop; i++) {

			g.setColor(Color.black);
			// Every sequence must be at least cols_stop long; shorter rows make substring and
			// charAt throw. The paint loops assume all rows are max_seq_length long.
			String sub = seqs[i].substring(cols_start,cols_stop);

			if(bool_uppercase) {
				g.drawString(sub.toUpperCase(),cols_draw_start,(i-lines_start)*fontsize+fontascent+y_offset);
			} else {
				g.drawString(sub,cols_draw_start,(i-lines_start)*fontsize+fontascent+y_offset);
			}
	      
			if(selected[i]) {

				g.setColor(aln_select_color);
				// The translucent selection color is painted over the text, so the whole visible
				// width of a selected sequence is tinted.
				g.fillRect(cols_draw_start,(i-lines_start)*fontsize+y_offset,draw_width,fontsize);

			}
	      
		}

		// selections

		for(int i=lines_start; i<lines_stop; i++) {
	      
			for(int j=cols_start; j<cols_stop; j++) {

				Iterator t = selections.iterator();

				while(t.hasNext()) {

					SelectionBlock tmp_selection = (SelectionBlock) t.next();

	                		// Block bounds are inclusive on both axes and given in alignment
	                		// coordinates (column, sequence), not screen coordinates.
	                		if((j >= tmp_selection.get_x1() && j <= tmp_selection.get_x2()) && (i >= tmp_selection.get_y1() && i <= tmp_selection.get_y2())) {

						g.setColor(tmp_selection.get_color());
						g.fillRect((j-cols_start)*fontwidth+x_offset+bar_position+bar_width,(i-lines_start)*fontsize+y_offset,fontwidth,fontsize);

					}
				}

	                	// The block still being dragged is drawn only after start_select has made
	                	// it visible.
	                	if(actual_selection.is_visible() && (j >= actual_selection.get_x1() && j <= actual_selection.get_x2()) && (i >= actual_selection.get_y1() && i <= actual_selection.get_y2())) {
			
					g.setColor(actual_selection.get_color());
					g.fillRect((j-cols_start)*fontwidth+x_offset+bar_position+bar_width,(i-lines_start)*fontsize+y_offset,fontwidth,fontsize);

				}

			}
		      
		}
	      
	}

	/**
	 * Function to draw the intern alignment, when using two lines for one sequence, the second line shows the memsat topology
	 * @param g the graphics
	 */


	private void sub_paint_double(Graphics2D g) {

		draw_width = getWidth() - (bar_position + bar_width);

		if(draw_width  < 20) {

			bar_position = 100;
			draw_width = 100;

		}

		draw_height = getHeight();
		cols_space = draw_width/fontwidth;
		lines_space = (draw_height - y_offset)/fontsize;

		cols_draw_start = bar_position + bar_width + x_offset;

		set_cols_start(cols_start);

		// draw seq names

		g.setColor(new Color(235,235,235));
		g.fillRect(0,0,getWidth(),getHeight());

		for(int i=lines_start; i<lines_stop; i++) {

			// Display row i shows sequence i/2. Even rows carry the sequence with its name, and
			// odd rows carry its topology line.
			if((i % 2) == 0) {

				g.setColor(Color.black);

				int num = (i/2);

				// names[num] already carries the number that init prepended.
				g.drawString(names[num],x_offset, (i-lines_start)*fontsize+fontascent+y_offset);

				if(selected[num]) {

					g.setColor(aln_select_color);
					g.fillRect(0,(i-lines_start)*fontsize+y_offset,bar_position,fontsize);

				}

			}

		}

		// draw bar

		g.setColor(Color.gray);
		g.fill3DRect(bar_position,0,bar_position+bar_width,draw_height,true);
		g.setColor(Color.red);
		g.draw3DRect(bar_position+2,4,1,draw_height-8,true);

		// draw sec struct, color, conf

		g.setColor(Color.white);
	    	g.fillRect(bar_position+bar_width,0,draw_width,draw_height);
	      
		for(int i=lines_start; i<lines_stop; i++) {

			if((i % 2) == 0) {

				int num = (i/2);

				for(int j=cols_start; j<cols_stop; j++) {
		        
					 if(seqs[num].charAt(j) != '-') {
				 
						if(sec_struct[num].charAt(j) == 'H') {

							if(bool_struct) {
								g.setColor(aln_helix_color);
					     		g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
							}

							if(bool_conf) {
								g.setColor(Color.white);
								int conf_height = (int) (fontsize*(1.0-Integer.parseInt(String.valueOf(confidences[num].charAt(j)))/9.0));
	                      				if(conf_height == fontsize) conf_height = fontsize-2;
	                      				g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,conf_height);
	                  					
							}

						} else if(sec_struct[num].charAt(j) == 'E') {

							if(bool_struct) {
						     		g.setColor(aln_sheet_color);
						     		g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
							}

							if(bool_conf) {
						     		g.setColor(Color.white);
						     		int conf_height = (int) (fontsize*(1.0-Integer.parseInt(String.valueOf(confidences[num].charAt(j)))/9.0));
						     		if(conf_height == fontsize) conf_height = fontsize-2;
						     		g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,conf_height);
	                  						
							}	
	              
	              					} else  if(sec_struct[num].charAt(j) == 'C') {

							if(bool_struct) {
						    		g.setColor(aln_coiled_color);
						    		g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
							}

							if(bool_conf) {
						    		g.setColor(Color.white);
						    		int conf_height = (int) (fontsize*(1.0-Integer.parseInt(String.valueOf(confidences[num].charAt(j)))/9.0));
						    		if(conf_height == fontsize) conf_height = fontsize-2;
						    		g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,conf_height);
	                  						
							}
	              
	              					}

					}

					   
					char ch = Character.toUpperCase(seqs[num].charAt(j));
			
					if(bool_pos_charged && (ch == 'R' || ch == 'K' || ch == 'H')) {
				
						g.setColor(aln_pos_charged_color);
						g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
				 	}

				 	if(bool_neg_charged && (ch == 'D' || ch == 'E')) {

						g.setColor(aln_neg_charged_color);
						g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
				 
					}

					if(bool_polar && (ch == 'N' || ch == 'Q' || ch == 'S' || ch =='T')) {

						g.setColor(aln_polar_color);
						g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
				 
					}
					 
					if(bool_tiny && (ch == 'G' || ch == 'A')) {

						g.setColor(aln_tiny_color);
						g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);
						
					}

					if(bool_proline && ch == 'P') {

						g.setColor(aln_proline_color);
						g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

					}

					if(bool_aliphatic && (ch == 'C' || ch == 'V' || ch == 'M' || ch == 'I' || ch == 'L')) {

						g.setColor(aln_aliphatic_color);
						g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

					}

					if(bool_aromatic && (ch == 'Y' || ch == 'F' || ch == 'W')) {

						g.setColor(aln_aromatic_color);
						g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,fontsize);

					}
			 
				}
			 
			} else {

				Color color_inner = new Color(0,30,255);
                                Color color_trans = new Color(0,150,255);
                                Color color_outer = new Color(0,215,255);

                		//draw memsat
			
				int num = (i/2);

                                // A topology string that does not match the alignment length is
                                // printed as plain text from the left edge of the alignment area,
                                // so it does not scroll with cols_start.
                                if(memsat[num].length() != max_seq_length) {

					g.setColor(Color.BLACK);

                                        g.drawString(memsat[num],cols_draw_start,(i-lines_start)*fontsize+fontascent+y_offset);

                                } else {
					
					for(int j = cols_start; j < cols_stop; j++) {

                                		if(seqs[num].charAt(j) != '-') {

							// At fontsize 15 the bands cover these y ranges within the row: '-'
							// 0..3, 'O' 3..10, 'X' 5..10, 'I' 5..12 and '+' 12..15. Any other
							// character leaves the cell blank.
							if(memsat[num].charAt(j) == '-') {
							
								g.setColor(color_outer);

								//draw upper
								g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize,fontwidth,memsat_upper_down_height);

							} else if(memsat[num].charAt(j) == 'O') {

								g.setColor(color_trans);

								//draw outer
								g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize+memsat_upper_down_height,fontwidth,memsat_outer_inner_height+memsat_middle_height);

							} else if(memsat[num].charAt(j) == 'X') {

								g.setColor(color_trans);

								//draw middle
								g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize+memsat_upper_down_height+memsat_outer_inner_height,fontwidth,memsat_middle_height);

							} else if(memsat[num].charAt(j) == 'I') { 

								g.setColor(color_trans);

								//draw inner
                                                        	g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize+memsat_upper_down_height+memsat_outer_inner_height,fontwidth,memsat_outer_inner_height+memsat_middle_height);

							} else if(memsat[num].charAt(j) == '+') {

								g.setColor(color_inner);

								//draw down
								g.fillRect(cols_draw_start+(j-cols_start)*fontwidth,y_offset+(i-lines_start)*fontsize+memsat_upper_down_height+2*memsat_outer_inner_height+memsat_middle_height,fontwidth,memsat_upper_down_height);
							
							}
                                		
						}
					
					}

				}

			}
	      
		}
	      
		// draw seqs, selection
	      
		for(int i=lines_start; i<lines_stop; i++) {

			if((i % 2) == 0) {

				int num = (i/2);

				g.setColor(Color.black);
				String sub = seqs[num].substring(cols_start,cols_stop);

				if(bool_uppercase) {

					g.drawString(sub.toUpperCase(),cols_draw_start,(i-lines_start)*fontsize+fontascent+y_offset);
			
				} else {

					g.drawString(sub,cols_draw_start,(i-lines_start)*fontsize+fontascent+y_offset);
				
				}
	      
				if(selected[num]) {

					g.setColor(aln_select_color);
					// Twice the row height, so the highlight also covers the topology row below
					// the sequence.
					g.fillRect(cols_draw_start,(i-lines_start)*fontsize+y_offset,draw_width,2*fontsize);
				}
	      
			}
	      
		}

		// selections

		for(int i=lines_start; i<lines_stop; i++) {
	      
			for(int j=cols_start; j<cols_stop; j++) {

				Iterator t = selections.iterator();

				while(t.hasNext()) {

					SelectionBlock tmp_selection = (SelectionBlock) t.next();

	                		// Block rows are sequence indices, and each one spans two display
	                		// rows. y1=1 and y2=2 cover display rows 2 to 5.
	                		if((j >= tmp_selection.get_x1() && j <= tmp_selection.get_x2()) && (i >= 2*tmp_selection.get_y1() && i <= 2*tmp_selection.get_y2()+1)) {

						g.setColor(tmp_selection.get_color());
						g.fillRect((j-cols_start)*fontwidth+x_offset+bar_position+bar_width,(i-lines_start)*fontsize+y_offset,fontwidth,fontsize);

					}
				}

	                	if(actual_selection.is_visible() && (j >= actual_selection.get_x1() && j <= actual_selection.get_x2()) && (i >= 2*actual_selection.get_y1() && i <= 2*actual_selection.get_y2()+1)) {

					g.setColor(actual_selection.get_color());
					g.fillRect((j-cols_start)*fontwidth+x_offset+bar_position+bar_width,(i-lines_start)*fontsize+y_offset,fontwidth,fontsize);

				}

			}
		      
		}

	}

	/**
	 * Get the start position for the drawing of the lines
	 * @return lines_start first line to draw
	 */

	public int get_lines_start() {
	
		return lines_start;

	}

	/**
	 * Function to set the line for  the first drawn sequence
	 * @param x the sequence for the first line
	 */

	public void set_lines_start(int x) {

		if(number_of_seqs != 0) {

			if(!bool_second_lines) {

				lines_start = x;
		
				// lines_stop is clamped to the row count and the start is pulled back to fill the
				// window. With 10 sequences, space 4 and x=8, this gives stop 10 and start 7, so
				// rows 7..9 are drawn. A negative x is kept unless the stop overflows.
				lines_stop = x+lines_space;
	
				if(lines_stop > number_of_seqs) {
	
					lines_stop = number_of_seqs;
					lines_start = lines_stop - lines_space + 1;
		
					if(lines_start < 0) {
	
						lines_start = 0;
		
					}
	
				}

			} else {

				lines_start = x;
		
				lines_stop = x+lines_space;
	
				// In double mode the row count is 2*number_of_seqs, because each sequence takes
				// two display rows.
				if(lines_stop > 2*number_of_seqs) {
	
					lines_stop = 2*number_of_seqs;
					lines_start = lines_stop - lines_space + 1;
		
					if(lines_start < 0) {
	
						lines_start = 0;
		
					}
	
				}

			}

		} else {

			// Without data, every line value is zeroed so the paint loops run zero times.
			lines_start = 0;
			lines_stop = 0;
			lines_space = 0;

		}

	}

	/**
	 * Get the last drawn line
	 * @return lines_stop last drawn line
	 */

	public int get_lines_stop() {

		return lines_stop;

	}

	/**
	 * Get the start column position to draw
	 * @return cols_start first column to draw
	 */ 

	public int get_cols_start() {

		return cols_start;

	}

	/**
	 * Function to set the first drawn column
	 * @param x first column to draw
	 */

	public void set_cols_start(int x) {
		
		if(max_seq_length != 0) {
			cols_start = x;
	
			// Only cols_stop is clamped, to max_seq_length. cols_start is kept as given, so
			// callers must pass a start within the alignment.
			cols_stop = x + cols_space;
	
			if(cols_stop > max_seq_length) {
				cols_stop = max_seq_length;
	
				if(cols_start < 0) {
			 		cols_start = 0;
				}
			}
		} else {

			cols_start = 0;
			cols_stop = 0;
			cols_space = 0;

		}

	}

	/**
	 * Get the last drawn column
	 * @return cols_stop last drawn column
	 */

	public int get_cols_stop() {

		return cols_stop;

	}

	/**
	 * Function to get the number of drawable columns
	 * @return number_of_cols columns to draw
	 */

	public int get_cols_space() {

		// The result is never below 1, even when the panel is narrower than the name area plus the
		// bar.
		int i = (getWidth()-bar_position-bar_width)/fontwidth;

		if(i > 0) {

			return i;

		} else {

			return 1;

		}

	}

	/**
	 * Function to get the number of lines to draw
	 * @return lines space
	 */

	public int get_lines_space() {

		return lines_space;

	}

	/**
	 * Function to get the number of sequences to draw
	 * @return number_of_lines
	 */

	public int get_number_of_lines() {

		if(!bool_second_lines) {

			return number_of_seqs + 1;

		} else {

			return 2*number_of_seqs + 1;

		}

	}


	/**
	 * Function to get the number of columns to draw
	 * @return number_of_cols
	 */

	public int get_number_of_cols() {

		return max_seq_length + 1;

	}

	/**
	 * Function to get the width of one column
	 * @return fontwidth current width
	 */
	public int get_font_width() {
	       
		return fontwidth;

	}

	/**
	 * Function to set font size
	 * @param x the new font size
	 */
	public void set_font_size(int x) {

		// This changes only the font and the row height. fontwidth stays at the old value until
		// the next paint measures it.
		fontsize = x;
		font = new Font("Monospaced",Font.BOLD,fontsize);
		setFont(font);

		update();

	}

	/**
	 * Function to get the current font
	 * @return font aligment font
	 */

	public Font get_font() {

		return font;

	}

	/**
	 * Function to check if it is the bar, return true if x is in the bar space, with bar_position <= x < bar_position + bar_width
	 * @param x the x coordinate of the mouse
	 * @return true if x is inside the bar, else false
	 */

	public boolean is_bar(int x) {

		// The bar is half-open: bar_position counts as inside and bar_position+bar_width does not.
		if(x >= bar_position && x < bar_position+bar_width) {

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Function to set the new bar position
	 * @param x the new bar position
	 */

	public void set_bar_position(int x) {

		// The bar is kept at least 25 pixels from each edge. For width 200 and bar_width 5 the
		// range is 25..170. On panels narrower than 55+bar_width the second clamp wins and can go
		// below 25.
		if(x < 25) x = 25;
		if(x > getWidth()-(25+bar_width)) x = getWidth()-(25+bar_width);
		
		bar_position = x;

	}

	/**
	 * Function to get the current bar position
	 * @return bar_position current bar position
	 */

	public int get_bar_position() {

		return bar_position;

	}

	/**
	 * Set the width of the drawn bar
	 * @param x the new width
	 */

	public void set_bar_width(int x) {

		bar_width = x;

	}

	/**
	 * Get the width of the drawn bar
	 * @return bar_width the width of the bar
	 */

	public int get_bar_width() {

		return bar_width;

	}

	/**
	 * Get the actual color for a helix drawn in the rectangle
	 * @return aln_helix_color a java.awt.Color object
	 */
	public Color get_helix_color() {

		return aln_helix_color;

	}

	/**
	 * Set the color of a helix
	 * @param c a java.awt.Color object
	 */
	public void set_helix_color(Color c) {

		aln_helix_color = c;

	}
	/**
	 * Get the color for a beta strand drawn in the rectangle
	 * @return aln_sheet_color a java.awt.Color object
	 */
	public Color get_sheet_color() {

		return aln_sheet_color;

	}

	/**
	 * Set the color of a beta strand
	 * @param c a java.awt.Color object
	 */
	public void set_sheet_color(Color c) {

		aln_sheet_color = c;

	}

	/**
	 * Get the color for a coil drawn in the rectangle
	 * @return aln_coiled_color a java.awt.Color object
	 */
	public Color get_coiled_color() {

		return aln_coiled_color;

	}

	/**
	 * Set the color of a coil
	 * @param c a java.awt.Color object
	 */
	public void set_coiled_color(Color c) {

		aln_coiled_color = c;

	}

	/**
	 * Get the color of positive charged
	 * @return aln_pos_charged_color
	 */

	public Color get_pos_charged_color() {

		return aln_pos_charged_color;

	}

	/**
	 * Set the color of positive charged
	 * @param c new color to set
	 */

	public void set_pos_charged_color(Color c) {

		// The alpha of c is ignored; every tint is rebuilt with alpha_channel so it stays
		// translucent over the structure colors.
		aln_pos_charged_color = new Color(c.getRed(),c.getGreen(),c.getBlue(), alpha_channel);

	}

	/**
	 * Get the color of negative charged
	 * @return aln_neg_charged_color
	 */

	public Color get_neg_charged_color() {

		return aln_neg_charged_color;

	}

	/**
	 * Set the color of negative charged
	 * @param c new color to set
	 */

	public void set_neg_charged_color(Color c) {

		aln_neg_charged_color = new Color(c.getRed(),c.getGreen(),c.getBlue(), alpha_channel);

	}

	/**
	 * Get the color of polar aminoacids
	 * @return aln_polar_color
	 */

	public Color get_polar_color() {

		return aln_polar_color;

	}

	/**
	 * Set the color of polar aminoacids
	 * @param c new color to set
	 */

	public void set_polar_color(Color c) {

		aln_polar_color = new Color(c.getRed(),c.getGreen(),c.getBlue(), alpha_channel);

	}

	/**
	 * Get the color of tiny aminoacids
	 * @return aln_tiny_color
	 */

	public Color get_tiny_color() {

		return aln_tiny_color;

	}

	/** 
	 * Set the color of tiny aminoacids
	 * @param c new color to set
	 */

	public void set_tiny_color(Color c) {

		aln_tiny_color = new Color(c.getRed(),c.getGreen(),c.getBlue(), alpha_channel);

	}

	/**
	 * Get the color of proline
	 * @return aln_proline_color
	 */

	public Color get_proline_color() {
				
		return aln_proline_color;

	}

	/**
	 * Set the color of proline
	 * @param c new color to set
	 */

	public void set_proline_color(Color c) {

		aln_proline_color = new Color(c.getRed(), c.getGreen(), c.getBlue(),alpha_channel);

	}

	/**
	 * Get the color of aliphatic aminoacids
	 * @return aln_aliphatic_color
	 */

	public Color get_aliphatic_color() {

		return aln_aliphatic_color;

	}

	/**
	 * Set the color of aliphatic aminoacids
	 * @param c new color to set
	 */

	public void set_aliphatic_color(Color c) {

		aln_aliphatic_color = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha_channel);

	}
	
	/**
	 * Get the color of aromatic aminoacids
	 * @return aln_aromatic_color
	 */

	public Color get_aromatic_color() {

		return aln_aromatic_color;

	}
	
	/**
	 * Set the color of aromatic aminoacids
	 * @param c new color to set
	 */
	
	public void set_aromatic_color(Color c) {

		aln_aromatic_color = new Color(c.getRed(),c.getGreen(),c.getBlue(),alpha_channel);

	}

	/**
	 * Get the actual uppercase state
	 * @return uppercase_state
	 */

	public boolean get_uppercase_state() {

		return bool_uppercase;

	}

	/**
	 * Set the uppercase state
	 * @param b new uppercase state
	 */

	public void set_uppercase_state(boolean b) {

		bool_uppercase = b;

	}

	/**
	 * Set if a double drawing is wanted
	 * @param b second_lines
	 */

	public void set_double_state(boolean b) {

		// Only the flag changes. The row range still reflects the old mode until update or
		// set_lines_start runs again.
		bool_second_lines = b;

	}

	/**
	 * Get the current drawing state, if one line drawing is in use; else return two line state
	 * @return second_lines if second_lines is used, the true else false
	 */

	public boolean get_double_state() {

		return bool_second_lines;

	}

	/**
	 * Check for using antialiasing
	 * @return bool_antialias if antialias is used
	 */

	public boolean is_antialias() {

		return bool_antialias;

	}

	/**
	 * Set aantialias
	 * @param b bool_antialias
	 */

	public void set_antialias(boolean b) {

		bool_antialias = b;

	}

	/**
	 * Get the state of the structure visibility
	 * @return bool_struct structure is visible
	 */

	public boolean get_struct_visible() {

		return bool_struct;

	}

	/**
	 * Set the visibility of the secondary structure
	 * @param b bool_struct
	 */

	public void set_struct_visible(boolean b) {

		bool_struct = b;

	}

	/**
	 * Get the state of the confidence
	 * @return bool_conf confidence state
	 */

	public boolean get_conf_visible() {

		return bool_conf;

	}

	/**
	 * Set the visibility of the confidence
	 * @param b bool_conf confidence state
	 */

	public void set_conf_visible(boolean b) {

		bool_conf = b;

	}

	/**
	 * Get the state of positive charged visibility
	 * @return bool_pos_charged state of positive charged
	 */

	public boolean get_pos_charged_visible() {

		return bool_pos_charged;

	}

	/**
	 * Set the state of positive charged visibility
	 * @param b state of positive charged
	 */

	public void set_pos_charged_visible(boolean b) {
			
		bool_pos_charged = b;

	}

	/**
	 * Get the state of negative charged visibility
	 * @return bool_neg_charged state of negative charged
	 */

	public boolean get_neg_charged_visible() {

		return bool_neg_charged;

	}

	/**
	 * Set the state of negative charged visibility
	 * @param b state of negative charged
	 */

	public void set_neg_charged_visible(boolean b) {

		bool_neg_charged = b;

	}

	/**
	 * Get the state of polar coloring
	 * @return bool_polar state of polar coloring
	 */

	public boolean get_polar_visible() {

		return bool_polar;

	}

	/**
	 * Set the state of polar coloring
	 * @param b state of polar coloring
	 */

	public void set_polar_visible(boolean b) {
			
		bool_polar = b;

	}
	
	/**
	 * Get the state of tiny coloring
	 * @return bool_tiny state of tiny coloring
	 */
	
	public boolean get_tiny_visible() {

		return bool_tiny;

	}

	/**
	 * Set the state of tiny coloring
	 * @param b state of tiny coloring
	 */

	public void set_tiny_visible(boolean b) {
		
		bool_tiny = b;

	}

	/**
	 * Get the state of proline coloring
	 * @return bool_proline
	 */

	public boolean get_proline_visible() {

		return bool_proline;

	}

	/**
	 * Set the state of proline coloring
	 * @param b state of proline coloring
	 */

	public void set_proline_visible(boolean b) {

		bool_proline = b;

	}

	/**
	 * Get the state of aliphatic coloring
	 * @return bool_aliphatic state of aliphatic coloring
	 */

	public boolean get_aliphatic_visible() {

		return bool_aliphatic;

	}

	/** 
	 * Set the state of aliphatic coloring
	 * @param b state of aliphatic coloring
	 */

	public void set_aliphatic_visible(boolean b) {

		bool_aliphatic = b;

	}

	/**
	 * Get the state of aromatic coloring
	 * @return bool_aromatic state of aromatic coloring
	 */

	public boolean get_aromatic_visible() {

		return bool_aromatic;

	}
	/**
	 * Set the state of aromatic coloring
	 * @param b state of aromatic coloring
	 */

	public void set_aromatic_visible(boolean b) {

		bool_aromatic = b;

	}

	/**
	 * Select or deselect one line
	 * @param x mouse x dimension, must be inside the name area
	 * @param y mouse y dimension
	 */

	public void select_line(int x, int y) {

		// The height limit is 2*number_of_seqs rows in both modes. fontdescent is subtracted so
		// the click maps to the text baseline row.
		if(x < bar_position && x > x_offset  && y < y_offset+ fontdescent + 2 * number_of_seqs*fontsize && y > y_offset) {

				if(!bool_second_lines) {

					int y_pos = lines_start+(y-y_offset-fontdescent)/fontsize;

					if(y_pos < number_of_seqs) {

						// In single mode a click inside the height limit but below the last
						// sequence toggles nothing.
						selected[y_pos] = !selected[y_pos];

					}

				} else {
			
					int y_pos = lines_start + (y - y_offset - fontdescent)/fontsize;

					// Display rows 0..2n-1 are accepted. Both the sequence row and its topology
					// row toggle the same sequence.
					if(y_pos < 2*number_of_seqs) {

						y_pos = y_pos/2;
						selected[y_pos] = !selected[y_pos];

					}

				}
		}

	}

	/**
	 * Get the starting position for a select block
	 * @param x mouse x dimension
	 * @param y mouse y dimension
	 */

	public void start_select(int x,int y){

		if(x > bar_position + bar_width + x_offset && x < getWidth() && y > y_offset && y < draw_height) {

			actual_selection.set_visible(true);

			if(!bool_second_lines) {

				// The column is the pixel offset past the bar divided by fontwidth, plus the first
				// visible column.
				actual_selection.set_start_x(div(x-(bar_position + bar_width + x_offset),fontwidth)+cols_start);
				actual_selection.set_start_y(div(y-y_offset,fontsize)+lines_start);

			} else {

				actual_selection.set_start_x(div(x-(bar_position + bar_width + x_offset),fontwidth)+cols_start);
				// In double mode the start row is converted from display rows to a sequence index,
				// at two display rows per sequence.
				actual_selection.set_start_y((int) Math.floor((div(y-y_offset,fontsize)+lines_start)/2.0));

			}

		}
			
	}

	/**
	 * Modift the selection block
	 * @param x mouse x dimension
	 * @param y mouse y dimension
	 */

	public void drag_select(int x, int y) {

		if(x > bar_position + bar_width + x_offset && x < getWidth() && y > y_offset && y < draw_height) {

			if(!bool_second_lines) {

				x -=  (bar_position + bar_width +  x_offset);
				x  = div(x,fontwidth)+cols_start;

				y -= y_offset;
				y  = div(y,fontsize)+lines_start;

			} else {

				x -=  (bar_position + bar_width +  x_offset);
				x  = div(x,fontwidth)+cols_start;

				y -= y_offset;
				y  = (int) Math.floor((div(y,fontsize)+lines_start)/2.0);

			}

			// Points outside this range are ignored, so the block keeps the extent from the last
			// accepted point. The bounds are ordered around the start point so that x1<=x2 and
			// y1<=y2.
			if(x >= 0 && x < max_seq_length && y >= 0 && y < draw_height) {

				if(actual_selection.get_start_x() <= x)  { 

					actual_selection.set_x1(actual_selection.get_start_x());
					actual_selection.set_x2(x);

				} else {

					actual_selection.set_x1(x);
					actual_selection.set_x2(actual_selection.get_start_x());

				}

				if(actual_selection.get_start_y() <= y)  {

					actual_selection.set_y1(actual_selection.get_start_y());
					actual_selection.set_y2(y);

				} else {

					actual_selection.set_y1(y);
					actual_selection.set_y2(actual_selection.get_start_y());
					
				}
			
			}

		}

	}

	/**
	 * Finish the selection block, clamp it to the alignment and store it
	 * @param x mouse x dimension
	 * @param y mouse y dimension
	 */

	public void stop_select(int x, int y) {

		if(x > bar_position + bar_width + x_offset && x < getWidth() && y > y_offset && y < draw_height) {

			if(!bool_second_lines) {

				x -=  (bar_position + bar_width +  x_offset);
				x  = div(x,fontwidth)+cols_start;

				y -= y_offset;
				y  = div(y,fontsize)+lines_start;

			} else {

				x -=  (bar_position + bar_width +  x_offset);
				x  = div(x,fontwidth)+cols_start;

				y -= y_offset;
				y  = (int) Math.floor((div(y,fontsize)+lines_start)/2.0);

			}

			if(x >= 0 && x < max_seq_length && y >= 0 && y < draw_height) {
	
				if(actual_selection.get_start_x() <= x)  {

					actual_selection.set_x1(actual_selection.get_start_x());
					actual_selection.set_x2(x);

				} else {

					actual_selection.set_x1(x);
					actual_selection.set_x2(actual_selection.get_start_x());

				}

				if(actual_selection.get_start_y() <= y)  {

					actual_selection.set_y1(actual_selection.get_start_y());
					actual_selection.set_y2(y);

				} else {

					actual_selection.set_y1(y);
					actual_selection.set_y2(actual_selection.get_start_y());

				}
			  
			}

		}

		// This clamps the block to the last sequence and the alignment width, so a drag past the
		// end still stores a usable range.
		if(actual_selection.get_y2() >= number_of_seqs) {

			actual_selection.set_y2(number_of_seqs-1);

		}

		if(actual_selection.get_x2() > max_seq_length) {

			actual_selection.set_x2(max_seq_length);

		}

		// The block is stored even when the release point lies outside the alignment area. Its
		// bounds are then whatever the last accepted drag left.
		selections.add(actual_selection);
	
		// A fresh block starts here so later drags cannot change the one just stored.
		actual_selection = new SelectionBlock();	

	}

	private int div(int x, int y) {

		// Floor division rounds negative offsets down: div(-1,9) is -1, whereas -1/9 in Java is 0.
		return (int) Math.floor((double) x / y);

	}

	/**
	 * Get the list iterator from selections
	 * @return selections.iterator() the iterator
	 */

	public Iterator get_selections_iterator() {

		// Returns null, not an empty iterator, when there are no selections, so callers must check
		// for null.
		if(selections.size() != 0) {

			return selections.iterator();

		}

		return null;

	}

	/**
	 * Check if selection 
	 * return true if there are no selections available
	 */

	public boolean is_selections_empty() {

		if(selections.size() == 0) {

			return true;

		}

		return false;

	}

	/**
	 * Removes a selection
	 * @param i the number of selection to delete
	 */

	public void remove_selection(int i) {

		// This removes by list position. An index outside 0..size-1 throws
		// IndexOutOfBoundsException.
		selections.remove(i);

	}

	/**
	 * Get the number of all selections
	 * @return total number of selctions
	 */

	public int number_of_selections() {

		return selections.size();

	}

	/**
	 * Get the selection x
	 * @param i number of selection 
	 * @return SelectionBlock wanted
	 */

	public SelectionBlock get_selection(int i) {

		return (SelectionBlock) selections.get(i);

	}

	/** 
	 * Set a new color
	 * @param c the new color of the selection
 	 * @param i identifier of the selection
	 */


	public void set_selection_color(Color c,int i) {

		SelectionBlock sb = (SelectionBlock) selections.get(i);
		sb.set_color(c);
		// Removing and re-inserting at the same index keeps the list order unchanged.
		selections.remove(i);
		selections.add(i,sb);

	}

	/**
	 * Get the position of the mouse from x dimension of the mouse
	 * @param x the x dimension
	 * @return integer with the coordinate of the column
	 */

	public int get_mouse_column_pos(int x) {

		if(x > bar_position + bar_width + x_offset && x < getWidth()) {
			
			x -=  (bar_position + bar_width +  x_offset);
			// The result is a 1-based column, and 0 means outside the alignment. A 20-pixel offset
			// with width 9 and cols_start 10 gives 1+10+2 = 13.
			x =  1+cols_start+(int) Math.floor((double) x / fontwidth);

			if(x <= max_seq_length) {

				return x;

			} else {

				return 0;

			}

		} 

		return 0;

	}

	/**
	 * Get the position of the mouse from y dimension of the mouse 
	 * @param y the y dimension
	 * @return integer with the coordinate of the line
	 */

	public int get_mouse_line_pos(int y) {

		if(y > y_offset && y < draw_height) {

			y -= y_offset;

			if(bool_second_lines) {

				// The result is a 1-based sequence number. Two display rows map to one sequence:
				// with lines_start 4, pixel row 1 gives floor(5/2)+1 = 3.
				y = 1 + (int)(Math.floor((lines_start + (int)(Math.floor(y/(double)fontsize)))/2.0));

			} else {

				y = 1 + lines_start+(int) Math.floor(y/(double)fontsize);

			}

			// 0 means the point is outside the drawn sequences, matching the column method.
			if(y <= number_of_seqs) {

				return y;

			} else {

				return 0;

			}

		} 

		return 0;

	}

	/**
	 * return the name of a sequence
	 * @param x the position of the name
	 * @return the name
	 */
	public String get_seq_name(int x) {
		
		// x is 1-based, as returned by get_mouse_line_pos. 0 or below gives "none", and the
		// returned name already carries the number prefix and any padding.
		if(x>0) {
	
			return names[x-1];

		}

		return "none";
	}	

}
