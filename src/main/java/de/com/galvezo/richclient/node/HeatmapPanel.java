/*
 * Edits five numeric heatmap thresholds of an IHeatmapConfigurationItem in a Swing form and marks
 * the ones the item reports as failing. After construction, setConfiguration must be called before
 * any other use. It stores the item in m_Conf, fills the labels and the five editable fields, and
 * only then attaches one shared document listener. Each later edit in those fields goes through
 * DocumentListenerImpl into updateFromDocumentChange. That method parses the text, writes it into
 * the matching threshold, asks the item to re-evaluate, and then redraws borders and the error
 * line through updateFailureStatus. Three more fields are disabled and show fixed values above and
 * below the editable rows.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.IHeatmapConfigurationItem;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public class HeatmapPanel extends JPanel {

    /**
     * Bound item, null until setConfiguration runs. updateFailureStatus and
     * updateFromDocumentChange both dereference it without a check, so that call has to come
     * first.
     */
    private IHeatmapConfigurationItem m_Conf;
    /**
     * One listener instance serves all five editable fields. updateFromDocumentChange tells the
     * fields apart by comparing the event's document with each field's document.
     */
    private final DocumentListenerImpl m_DocumentListener;
    
    /**
     * One-pixel light gray line. updateFailureStatus puts it back on all five editable fields
     * before checking them, which clears any earlier failure mark.
     */
    public static final Border BORDER_DEFAULT = new LineBorder(Color.LIGHT_GRAY);
    /**
     * One-pixel red line that marks each editable field whose threshold reports a failure.
     */
    public static final Border BORDER_FAILURE = new LineBorder(Color.RED);
    
    /**
     * Creates new form HeatmapPanel
     */
    public HeatmapPanel() {
        // Has to come first, because the five NumericTextField instances are only created inside
        // initComponents. Without it the setOptions calls below would run on null fields.
        initComponents();
        // All five editable fields get the same options. No listener is attached yet;
        // setConfiguration adds it once the item's values are loaded.
        tfThreshold1.setOptions("", 10, NumericTextField.USE_DOUBLE);
        tfThreshold2.setOptions("", 10, NumericTextField.USE_DOUBLE);
        tfThreshold3.setOptions("", 10, NumericTextField.USE_DOUBLE);
        tfThreshold4.setOptions("", 10, NumericTextField.USE_DOUBLE);
        tfThreshold5.setOptions("", 10, NumericTextField.USE_DOUBLE);
        m_DocumentListener = new DocumentListenerImpl();
    }

    /**
     * Overrides Component.getName, so callers get the localized title from Bundle instead of the
     * "Form" name set in initComponents.
     */
    @Override
    public String getName() {
        return Bundle.GalveZo_Heatmap_Title();
    }

    /**
     * Binds the panel to one item. The item and each of its getThresholdN() results must be
     * non-null, since all of them are dereferenced here. The order matters: values are written
     * into the fields before the listeners are added, so loading them does not fire
     * updateFromDocumentChange and write the same values straight back into the item.
     */
    protected void setConfiguration(IHeatmapConfigurationItem iConfigurationItem) {
        m_Conf = iConfigurationItem;
                        
        // Replaces the placeholder label texts from initComponents with Bundle strings. There are
        // eight labels but only five editable values.
        lbThreshold0.setText(Bundle.GalveZo_Heatmap_Threshold0());
        lbThreshold1.setText(Bundle.GalveZo_Heatmap_Threshold1());
        lbThreshold2.setText(Bundle.GalveZo_Heatmap_Threshold2());
        lbThreshold3.setText(Bundle.GalveZo_Heatmap_Threshold3());
        lbThreshold4.setText(Bundle.GalveZo_Heatmap_Threshold4());
        lbThreshold5.setText(Bundle.GalveZo_Heatmap_Threshold5());
        lbThreshold6.setText(Bundle.GalveZo_Heatmap_Threshold6());
        lbThreshold7.setText(Bundle.GalveZo_Heatmap_Threshold7());
        
        
        // String.valueOf turns each stored value into the starting text of its field.
        tfThreshold1.setText(String.valueOf(m_Conf.getThreshold1().getValue()));
        tfThreshold2.setText(String.valueOf(m_Conf.getThreshold2().getValue()));
        tfThreshold3.setText(String.valueOf(m_Conf.getThreshold3().getValue()));
        tfThreshold4.setText(String.valueOf(m_Conf.getThreshold4().getValue()));
        tfThreshold5.setText(String.valueOf(m_Conf.getThreshold5().getValue()));
        
        // From here on, every insert, removal or change in these five documents reaches
        // updateFromDocumentChange. The three disabled fields get no listener.
        tfThreshold1.getDocument().addDocumentListener(m_DocumentListener);
        tfThreshold2.getDocument().addDocumentListener(m_DocumentListener);
        tfThreshold3.getDocument().addDocumentListener(m_DocumentListener);
        tfThreshold4.getDocument().addDocumentListener(m_DocumentListener);
        tfThreshold5.getDocument().addDocumentListener(m_DocumentListener);
                
        // Asks the item to evaluate the values just loaded. updateFromDocumentChange makes the
        // same call after each edit.
        m_Conf.setElementFailureStatus();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component before any of them is configured or laid out. The five threshold
        // inputs are NumericTextField; the other three value fields are plain JTextField.
        lbErrMsg = new JLabel();
        lbThreshold1 = new JLabel();
        lbThreshold2 = new JLabel();
        lbThreshold3 = new JLabel();
        lbThreshold4 = new JLabel();
        lbThreshold5 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        lbThreshold6 = new JLabel();
        tfThreshold6 = new JTextField();
        lbThreshold0 = new JLabel();
        tfThreshold7 = new JTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        tfThreshold8 = new JTextField();
        lbThreshold7 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        tfThreshold1 = new NumericTextField();
        tfThreshold2 = new NumericTextField();
        tfThreshold3 = new NumericTextField();
        tfThreshold4 = new NumericTextField();
        tfThreshold5 = new NumericTextField();

        // A 20 by 18 minimum size lets a container shrink the form far below its laid-out size.
        setMinimumSize(new Dimension(20, 18));
        setName("Form"); // NOI18N

        // Red text. updateFailureStatus fills this label with a failing threshold's message and
        // empties it when none fails.
        lbErrMsg.setForeground(new Color(255, 0, 0));
        lbErrMsg.setName("lbErrMsg"); // NOI18N

        // Placeholder texts; setConfiguration overwrites lbThreshold0 through lbThreshold7 with
        // Bundle strings.
        lbThreshold1.setText("1. Abstufung");
        lbThreshold1.setName("lbThreshold1"); // NOI18N

        lbThreshold2.setText("2. Abstufung");
        lbThreshold2.setName("lbThreshold2"); // NOI18N

        lbThreshold3.setText("3. Abstufung");
        lbThreshold3.setName("lbThreshold3"); // NOI18N

        lbThreshold4.setText("4. Abstufung");
        lbThreshold4.setName("lbThreshold4"); // NOI18N

        lbThreshold5.setText("5. Abstufung");
        lbThreshold5.setName("lbThreshold5"); // NOI18N

        // The "%" labels make up the unit column to the right of the value fields, one label per
        // row.
        jLabel1.setText("%");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel2.setText("%");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("%");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel4.setText("%");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel5.setText("%");
        jLabel5.setName("jLabel5"); // NOI18N

        // The ">" and "=" labels make up the symbol column between the row labels and the value
        // fields. "=" sits in the two fixed end rows (tfThreshold7 and tfThreshold8), and ">" in
        // the six rows between them.
        jLabel6.setText(">");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel7.setText(">");
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel8.setText(">");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setText(">");
        jLabel9.setName("jLabel9"); // NOI18N

        jLabel10.setText(">");
        jLabel10.setName("jLabel10"); // NOI18N

        lbThreshold6.setText("6. Abstufung");
        lbThreshold6.setName("lbThreshold6"); // NOI18N

        // The three plain fields are disabled, so the user cannot edit them, and they carry fixed
        // text that nothing in this class changes. tfThreshold6 sits in the row just below the
        // five editable ones.
        tfThreshold6.setBackground(new Color(255, 150, 50));
        tfThreshold6.setHorizontalAlignment(SwingConstants.CENTER);
        tfThreshold6.setText("0.0");
        tfThreshold6.setEnabled(false);
        tfThreshold6.setName("tfThreshold6"); // NOI18N

        lbThreshold0.setText("Innerhalb Signifikanz");
        lbThreshold0.setName("lbThreshold0"); // NOI18N

        // Fixed top row: 100.0 with the greenest fill, placed beside lbThreshold0.
        tfThreshold7.setBackground(new Color(50, 240, 50));
        tfThreshold7.setHorizontalAlignment(SwingConstants.CENTER);
        tfThreshold7.setText("100.0");
        tfThreshold7.setEnabled(false);
        tfThreshold7.setName("tfThreshold7"); // NOI18N

        jLabel11.setText("%");
        jLabel11.setName("jLabel11"); // NOI18N

        jLabel12.setText("=");
        jLabel12.setName("jLabel12"); // NOI18N

        // Fixed bottom row: 0.0 with a red fill, placed beside lbThreshold7.
        tfThreshold8.setBackground(new Color(240, 50, 50));
        tfThreshold8.setHorizontalAlignment(SwingConstants.CENTER);
        tfThreshold8.setText("0.0");
        tfThreshold8.setEnabled(false);
        tfThreshold8.setName("tfThreshold8"); // NOI18N

        lbThreshold7.setText("Außerhalb Signifikanz");
        lbThreshold7.setName("lbThreshold7"); // NOI18N

        jLabel13.setText(">");
        jLabel13.setName("jLabel13"); // NOI18N

        jLabel14.setText("%");
        jLabel14.setName("jLabel14"); // NOI18N

        jLabel15.setText("=");
        jLabel15.setName("jLabel15"); // NOI18N

        jLabel16.setText("%");
        jLabel16.setName("jLabel16"); // NOI18N

        // The fill colors ramp down the rows. Starting from the top row's (50,240,50), the red
        // part rises to 125, 175, 225 and 255 in fields 1 to 4. The green part then falls from 240
        // to 210 and 150 in fields 5 and 6. The ramp ends at the bottom row's (240,50,50).
        tfThreshold1.setBackground(new Color(125, 240, 50));
        tfThreshold1.setHorizontalAlignment(SwingConstants.CENTER);
        tfThreshold1.setName("tfThreshold1"); // NOI18N

        tfThreshold2.setBackground(new Color(175, 240, 50));
        tfThreshold2.setHorizontalAlignment(SwingConstants.CENTER);
        tfThreshold2.setName("tfThreshold2"); // NOI18N

        tfThreshold3.setBackground(new Color(225, 240, 50));
        tfThreshold3.setHorizontalAlignment(SwingConstants.CENTER);
        tfThreshold3.setName("tfThreshold3"); // NOI18N

        tfThreshold4.setBackground(new Color(255, 240, 50));
        tfThreshold4.setHorizontalAlignment(SwingConstants.CENTER);
        tfThreshold4.setName("tfThreshold4"); // NOI18N

        tfThreshold5.setBackground(new Color(255, 210, 50));
        tfThreshold5.setHorizontalAlignment(SwingConstants.CENTER);
        tfThreshold5.setName("tfThreshold5"); // NOI18N

        // GroupLayout with four columns: row label, comparison symbol, value field and "%".
        // lbErrMsg sits in its own branch of the outer parallel group and can stretch across the
        // full width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Gaps that can stretch push each symbol to the right edge of the label column. All eight
        // value fields share one column, with the three fixed fields preferring 60 pixels. The
        // final zero-minimum gap takes up any extra width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lbErrMsg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(layout.createSequentialGroup()
                                            .addComponent(lbThreshold0)
                                            .addGap(71, 71, 71))
                                        .addComponent(lbThreshold1, GroupLayout.Alignment.LEADING))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(lbThreshold2)
                                        .addPreferredGap(ComponentPlacement.RELATED)))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel7)
                                    .addComponent(jLabel6)
                                    .addComponent(jLabel12)))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(lbThreshold3)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel8))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(lbThreshold4)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel9))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(lbThreshold5)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel10))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(lbThreshold6)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel13))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(lbThreshold7)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel15))) 
                        
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(tfThreshold7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                            .addComponent(tfThreshold6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                            .addComponent(tfThreshold8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                            .addComponent(tfThreshold1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(tfThreshold2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(tfThreshold3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(tfThreshold4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(tfThreshold5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel11)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel14)
                            .addComponent(jLabel16))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows run top to bottom: the fixed 100.0 row, editable rows 1 to 5, tfThreshold6, then
        // the fixed bottom row. Each row is baseline-aligned so label, symbol, field and "%" text
        // line up. A 155-pixel gap separates the last row from lbErrMsg.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbThreshold0)
                    .addComponent(tfThreshold7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) 
                    .addComponent(jLabel11)
                    .addComponent(jLabel12))      
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jLabel1)
                    .addComponent(lbThreshold1)
                    .addComponent(tfThreshold1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel2)
                    .addComponent(lbThreshold2)
                    .addComponent(tfThreshold2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jLabel3)
                    .addComponent(lbThreshold3)
                    .addComponent(tfThreshold3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbThreshold4)
                    .addComponent(jLabel9)
                    .addComponent(jLabel4)
                    .addComponent(tfThreshold4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbThreshold5)
                    .addComponent(jLabel10)
                    .addComponent(jLabel5)
                    .addComponent(tfThreshold5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tfThreshold6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbThreshold6)
                    .addComponent(jLabel13)
                    .addComponent(jLabel14))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tfThreshold8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbThreshold7)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16))
                .addGap(155, 155, 155)
                .addComponent(lbErrMsg)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel lbErrMsg;
    private JLabel lbThreshold0;
    private JLabel lbThreshold1;
    private JLabel lbThreshold2;
    private JLabel lbThreshold3;
    private JLabel lbThreshold4;
    private JLabel lbThreshold5;
    private JLabel lbThreshold6;
    private JLabel lbThreshold7;
    /**
     * The five editable inputs. Only these get the document listener and the failure borders.
     */
    private NumericTextField tfThreshold1;
    private NumericTextField tfThreshold2;
    private NumericTextField tfThreshold3;
    private NumericTextField tfThreshold4;
    private NumericTextField tfThreshold5;
    /**
     * Disabled display fields with fixed text; nothing in this class reads them back.
     */
    private JTextField tfThreshold6;
    private JTextField tfThreshold7;
    private JTextField tfThreshold8;
    // End of variables declaration//GEN-END:variables

    class ImageFilter extends FileFilter {

        /**
         * Directories are always accepted, so a file chooser can still navigate into them. A file
         * passes only if the text after its last dot, in lower case, is one of six image
         * extensions. For example, "Scan.PNG" has its dot at index 4, giving extension "png", so
         * it is accepted. ".png" has its dot at index 0 and "photo." has it as the last character,
         * so both get no extension and are rejected.
         */
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            // i > 0 excludes names that start with the dot and i < length - 1 excludes a trailing
            // dot. A name with no dot gets -1 from lastIndexOf and fails the first test.
            if (i > 0 && i < s.length() - 1) {
                extension = s.substring(i + 1).toLowerCase();
            }

            if (extension != null) {
                if (extension.equals("tiff") || extension.equals("tif")
                        || extension.equals("gif") || extension.equals("jpeg")
                        || extension.equals("jpg") || extension.equals("png")) {
                    return true;
                } else {
                    return false;
                }
            }
            // Reached when the name yields no extension, for example "README".
            return false;
        }

        @Override
        public String getDescription() {
            // Fixed text a file chooser shows for this filter. It is not built from the list
            // checked in accept, so both have to be edited together.
            return "Images (*.tiff, *.tif, *.gif, *.jpeg, *.jpg; *.png)";
        }
    }

    /**
     * Redraws the validation state from the item alone, not from the field text. It first resets
     * all five borders and the message, then marks each threshold whose hasFailure() is true.
     * Every failing field turns red, but each failure overwrites the message in turn, so the
     * highest-numbered one wins. For example, if thresholds 2 and 4 fail, both fields are red and
     * the label shows threshold 4's message.
     */
    protected void updateFailureStatus() {
        tfThreshold1.setBorder(BORDER_DEFAULT);
        tfThreshold2.setBorder(BORDER_DEFAULT);
        tfThreshold3.setBorder(BORDER_DEFAULT);
        tfThreshold4.setBorder(BORDER_DEFAULT);
        tfThreshold5.setBorder(BORDER_DEFAULT);
        // Empty text leaves the label blank, so nothing is shown when no threshold fails.
        lbErrMsg.setText("");
        
        if (m_Conf.getThreshold1().hasFailure()) {
            tfThreshold1.setBorder(BORDER_FAILURE);
            lbErrMsg.setText(m_Conf.getThreshold1().getFailureMessage());
        }        
        if (m_Conf.getThreshold2().hasFailure()) {
            tfThreshold2.setBorder(BORDER_FAILURE);
            lbErrMsg.setText(m_Conf.getThreshold2().getFailureMessage());
        } 
        if (m_Conf.getThreshold3().hasFailure()) {
            tfThreshold3.setBorder(BORDER_FAILURE);
            lbErrMsg.setText(m_Conf.getThreshold3().getFailureMessage());
        } 
        if (m_Conf.getThreshold4().hasFailure()) {
            tfThreshold4.setBorder(BORDER_FAILURE);
            lbErrMsg.setText(m_Conf.getThreshold4().getFailureMessage());
        } 
        if (m_Conf.getThreshold5().hasFailure()) {
            tfThreshold5.setBorder(BORDER_FAILURE);
            lbErrMsg.setText(m_Conf.getThreshold5().getFailureMessage());
        } 
    }

    /**
     * Runs on every document event of the five editable fields. It parses the whole current text
     * of the source field with Double.valueOf and stores the result. Typing "2.5" fires three
     * inserts, which store 2.0 for "2", 2.0 again for "2." (which parses), and then 2.5.
     */
    private void updateFromDocumentChange(DocumentEvent e) {
        try {
            // At most one of these identity checks can match, because each field owns its own
            // document.
            if (e.getDocument() == tfThreshold1.getDocument()) {
                // Input such as "-" or "." makes Double.valueOf throw before setValue runs, so the
                // item never receives it.
                m_Conf.getThreshold1().setValue(Double.valueOf(tfThreshold1.getText()));
            }
            if (e.getDocument() == tfThreshold2.getDocument()) {
                m_Conf.getThreshold2().setValue(Double.valueOf(tfThreshold2.getText()));
            }
            if (e.getDocument() == tfThreshold3.getDocument()) {
                m_Conf.getThreshold3().setValue(Double.valueOf(tfThreshold3.getText()));
            }
            if (e.getDocument() == tfThreshold4.getDocument()) {
                m_Conf.getThreshold4().setValue(Double.valueOf(tfThreshold4.getText()));
            }
            if (e.getDocument() == tfThreshold5.getDocument()) {
                m_Conf.getThreshold5().setValue(Double.valueOf(tfThreshold5.getText()));
            }
        } catch (NumberFormatException ex) {
            // an emptied or partly typed field keeps the item's last number
        }
        // Runs even after a parse failure. The item therefore re-evaluates and the borders refresh
        // on every keystroke, including right after the field has been emptied.
        m_Conf.setElementFailureStatus();
        // Comes after the item's re-evaluation, so the borders and message reflect the value just
        // stored.
        updateFailureStatus();
    }
    
    /**
     * Routes insertions, removals and attribute changes alike into updateFromDocumentChange, so
     * any kind of document event re-parses the full field text. A changedUpdate with unchanged
     * text simply stores the same number again.
     */
    private class DocumentListenerImpl implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            updateFromDocumentChange(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            updateFromDocumentChange(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            updateFromDocumentChange(e);
        }
    }  
        
}
