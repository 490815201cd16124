/*
 * A Swing panel that edits a load-template configuration item: a template choice, four phase
 * checkboxes, and three nominal values (line-to-neutral voltage, line-to-line voltage and
 * frequency). The panel is built empty. setConfiguration then copies the item's current values
 * into the widgets and only afterwards attaches the listeners, so filling the widgets fires no
 * updates. After that, each widget change is written straight back to the item and followed by the
 * item's own recalculation call (loadConfigurationBySelection, updateThresholds or
 * updateNominalValues) and by setElementFailureStatus. The load button picks an XML file, switches
 * the selection to the user-defined entry and has the item load that file.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.ILoadTemplateConfigurationItem;
import de.janitza.pasw.configuration.Element;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public class LoadTemplatePanel extends javax.swing.JPanel{
    
    /**
     * The configuration item being edited. It is assigned by setConfiguration rather than the
     * constructor, and every listener and the load button read it, so it stays null until
     * setConfiguration has run.
     */
    private ILoadTemplateConfigurationItem m_Conf;
    /**
     * One chooser is kept for the panel's lifetime, so a second open dialog starts in the
     * directory the user last browsed.
     */
    private final JFileChooser m_FileChooser;
    
    /**
     * A single listener is shared by the preselection combo box and all four phase checkboxes; it
     * tells them apart by event source.
     */
    private final ItemListenerImpl m_ItemListener;
    /**
     * A single listener is attached to the documents of all three numeric fields;
     * updateFromDocumentChange matches the event's document to find which value changed.
     */
    private final DocumentListenerImpl m_DocumentListener;
    
    /**
     * Shared static line borders: light gray for the normal look and red for a failed value.
     */
    public static final Border BORDER_DEFAULT = new LineBorder( Color.LIGHT_GRAY );
    public static final Border BORDER_FAILURE = new LineBorder( Color.RED );
    
    public LoadTemplatePanel() {
        // This must run first, because it creates the numeric fields that setOptions configures
        // below and every component that setConfiguration fills in later.
        initComponents();
        
        m_FileChooser = new JFileChooser();
        m_FileChooser.addChoosableFileFilter( new XmlFilter() );
        // Turning off the accept-all filter leaves XmlFilter as the only file type, so the dialog
        // lists only directories and files it accepts.
        m_FileChooser.setAcceptAllFileFilterUsed( false );
        
        m_ItemListener = new ItemListenerImpl();
        m_DocumentListener = new DocumentListenerImpl();
        
        // The three nominal-value fields are configured identically here, after initComponents has
        // created them; getFloatValue later reads them back.
        tfVoltageLN.setOptions("", 10, NumericTextField.USE_DOUBLE);
        tfVoltageLL.setOptions("", 10, NumericTextField.USE_DOUBLE);
        tfFrequency.setOptions("", 10, NumericTextField.USE_DOUBLE);
        
    }
    
    /**
     * Returns the localized panel title from the bundle instead of the name "Form" that
     * initComponents assigns, so anyone asking this panel for its name gets the title.
     */
    public String getName() {
        return Bundle.GalveZo_LoadTemplate_Title();
    }
    
    /**
     * Binds the panel to an item in a fixed order: labels, then values copied into the widgets,
     * then listeners attached, then the combo box filled and selected. Each value is set before
     * its listener is added, so the initial copy is not echoed back into the item and triggers no
     * recalculation. The factory calls this once, right after construction.
     */
    protected void setConfiguration( ILoadTemplateConfigurationItem iConfigurationItem ) {
        m_Conf = iConfigurationItem;
        Element<Integer> selection = m_Conf.getSelection();
        Map<Integer,String> res = m_Conf.getResources();
        
        // Every visible label text comes from the localization bundle, replacing the texts set in
        // initComponents.
        lbPreselection.setText( Bundle.GalveZo_LoadTemplate_Preselection() );
        lbNominalValues.setText( Bundle.GalveZo_LoadTemplate_NominalValues() );
        lbVoltageLN.setText( Bundle.GalveZo_LoadTemplate_VoltageLN()); 
        lbVoltageLL.setText( Bundle.GalveZo_LoadTemplate_VoltageLL());
        lbFrequency.setText( Bundle.GalveZo_LoadTemplate_Frequency());
        lbVoltageUnit.setText( Bundle.GalveZo_LoadTemplate_VoltageUnit());
        lbFrequencyUnit.setText( Bundle.GalveZo_LoadTemplate_FrequencyUnit());
        
        // Each nominal value is shown through toString of its stored value. The document listener
        // is added after setText, so the initial text is not written back as if it were a user
        // edit.
        tfVoltageLN.setText(m_Conf.getVoltageLN().getValue().toString());
        tfVoltageLN.getDocument().addDocumentListener(m_DocumentListener);
        
        tfVoltageLL.setText(m_Conf.getVoltageLL().getValue().toString());
        tfVoltageLL.getDocument().addDocumentListener(m_DocumentListener);
        
        tfFrequency.setText(m_Conf.getFrequency().getValue().toString());
        tfFrequency.getDocument().addDocumentListener(m_DocumentListener);
        
        lbPhases.setText( Bundle.GalveZo_LoadTemplate_PhaseSelection());
        cbPhaseL1.setText(Bundle.GalveZo_LoadTemplate_L1());
        cbPhaseL2.setText(Bundle.GalveZo_LoadTemplate_L2());
        cbPhaseL3.setText(Bundle.GalveZo_LoadTemplate_L3());
        cbPhaseL4.setText(Bundle.GalveZo_LoadTemplate_L4());
        
        // Checkbox state comes from the item and overrides the design defaults (L1 to L3 checked,
        // L4 unchecked). The shared listener is added after setSelected, so loading does not call
        // updateThresholds.
        Element<Boolean> phaseL1 = m_Conf.getPhaseL1();
            cbPhaseL1.setSelected(phaseL1.getValue());
            cbPhaseL1.addItemListener(m_ItemListener);
        Element<Boolean> phaseL2 = m_Conf.getPhaseL2();
            cbPhaseL2.setSelected(phaseL2.getValue());
            cbPhaseL2.addItemListener(m_ItemListener);
        Element<Boolean> phaseL3 = m_Conf.getPhaseL3();
            cbPhaseL3.setSelected(phaseL3.getValue());
            cbPhaseL3.addItemListener(m_ItemListener);
        Element<Boolean> phaseL4 = m_Conf.getPhaseL4();
            cbPhaseL4.setSelected(phaseL4.getValue());
            cbPhaseL4.addItemListener(m_ItemListener);
        
        
        // Clears the design-time entries, so the combo box ends up holding exactly one leading
        // entry plus one entry per resource.
        comboBoxPreselection.removeAllItems();
        
        // Index 0 is the select-template entry, and resources follow from index 1 in the map's
        // iteration order. The stored selection value is used as a direct index into this list.
        comboBoxPreselection.addItem(Bundle.GalveZo_LoadTemplate_SelectTemplate());
        for(String e : res.values()){
            // Only the text before the first comma is shown: "Grid A, 230, 50" splits into three
            // parts and the entry reads "Grid A". A value without a comma is shown whole after
            // trimming.
            String[]parts = e.split(",");
            comboBoxPreselection.addItem(parts[0].trim());
        }
        
        // Selecting before the item listener is added keeps the initial selection from calling
        // loadConfigurationBySelection. JComboBox throws IllegalArgumentException if the stored
        // value is below -1 or not less than the item count.
        comboBoxPreselection.setSelectedIndex(selection.getValue());
        comboBoxPreselection.addItemListener(m_ItemListener);
        
        btnLoad.setText( Bundle.GalveZo_LoadTemplate_Load());
        
        // Sets whether the numeric fields can be edited for the initial selection, then has the
        // item compute failure status for the values just shown; updateFailureStatus is not called
        // here.
        updateTextfields();
        
        
        m_Conf.setElementFailureStatus();
        
    }
    
    /**
     * The three nominal-value fields can be edited only when a concrete template is selected. They
     * are disabled for index 0, the select-template entry, and for the index the item reports as
     * user-defined. Called at binding time and after each combo box change.
     */
    public void updateTextfields(){
        if(m_Conf.getSelection().getValue()==0 || m_Conf.getSelection().getValue()==m_Conf.getUserDefinedSelection() ){
            tfVoltageLN.setEnabled(false);
            tfVoltageLL.setEnabled(false);
            tfFrequency.setEnabled(false);
        } else {
            tfVoltageLN.setEnabled(true);
            tfVoltageLL.setEnabled(true);
            tfFrequency.setEnabled(true);
        }        
    }
    
    /**
     * Builds the widget tree and layout: three etched panels stacked top to bottom, then the red
     * error label after a 140-pixel gap. The first panel holds the combo box and load button, the
     * second the phase checkboxes at a fixed height of 60, the third the nominal values.
     * setConfiguration overwrites the texts and combo entries set here, except the second "V" unit
     * label.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lbErrMsg = new javax.swing.JLabel();
        pPreselection = new javax.swing.JPanel();
        btnLoad = new javax.swing.JButton();
        lbPreselection = new javax.swing.JLabel();
        comboBoxPreselection = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        lbFrequency = new javax.swing.JLabel();
        lbVoltageUnit = new javax.swing.JLabel();
        lbFrequencyUnit = new javax.swing.JLabel();
        lbVoltageLN = new javax.swing.JLabel();
        lbNominalValues = new javax.swing.JLabel();
        lbVoltageLL = new javax.swing.JLabel();
        lbVoltageUnit1 = new javax.swing.JLabel();
        tfFrequency = new NumericTextField();
        tfVoltageLN = new NumericTextField();
        tfVoltageLL = new NumericTextField();
        jPanel4 = new javax.swing.JPanel();
        cbPhaseL1 = new javax.swing.JCheckBox();
        cbPhaseL2 = new javax.swing.JCheckBox();
        cbPhaseL3 = new javax.swing.JCheckBox();
        cbPhaseL4 = new javax.swing.JCheckBox();
        lbPhases = new javax.swing.JLabel();

        setMinimumSize(new java.awt.Dimension(20, 18));
        setName("Form"); // NOI18N

        // A red foreground marks this label for error text; nothing in this class writes text into
        // it.
        lbErrMsg.setForeground(new java.awt.Color(255, 0, 0));
        lbErrMsg.setName("lbErrMsg"); // NOI18N

        pPreselection.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pPreselection.setName("pPreselection"); // NOI18N

        btnLoad.setText("Load from File");
        btnLoad.setName("btnLoad"); // NOI18N
        // Click handling is delegated to btnLoadActionPerformed, which relies on m_Conf already
        // being set.
        btnLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadActionPerformed(evt);
            }
        });

        lbPreselection.setText("Report Selection");
        lbPreselection.setName("lbPreselection"); // NOI18N

        // These entries are removed by removeAllItems in setConfiguration and replaced by the
        // select-template entry and the resource names.
        comboBoxPreselection.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Benutzerdefinierte Grenzwerte", "EN501060", "EN61000-2-4" }));
        comboBoxPreselection.setName("comboBoxPreselection"); // NOI18N

        javax.swing.GroupLayout pPreselectionLayout = new javax.swing.GroupLayout(pPreselection);
        pPreselection.setLayout(pPreselectionLayout);
        pPreselectionLayout.setHorizontalGroup(
            pPreselectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pPreselectionLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lbPreselection)
                .addGap(18, 18, 18)
                .addComponent(comboBoxPreselection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnLoad, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pPreselectionLayout.setVerticalGroup(
            pPreselectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pPreselectionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pPreselectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lbPreselection)
                    .addComponent(comboBoxPreselection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnLoad))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setName("jPanel2"); // NOI18N

        lbFrequency.setText("Frequency");
        lbFrequency.setName("lbFrequency"); // NOI18N

        lbVoltageUnit.setText("V");
        lbVoltageUnit.setName("lbVoltageUnit"); // NOI18N

        lbFrequencyUnit.setText("Hz");
        lbFrequencyUnit.setName("lbFrequencyUnit"); // NOI18N

        lbVoltageLN.setText("Voltage L-N");
        lbVoltageLN.setName("lbVoltageLN"); // NOI18N

        lbNominalValues.setText("Nominal Values");
        lbNominalValues.setName("lbNominalValues"); // NOI18N

        lbVoltageLL.setText("Voltage L-L");
        lbVoltageLL.setName("lbVoltageLL"); // NOI18N

        lbVoltageUnit1.setText("V");
        lbVoltageUnit1.setName("lbVoltageUnit1"); // NOI18N

        tfFrequency.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tfFrequency.setAlignmentX(1.0F);
        tfFrequency.setName("tfFrequency"); // NOI18N

        tfVoltageLN.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tfVoltageLN.setAlignmentX(1.0F);
        tfVoltageLN.setName("tfVoltageLN"); // NOI18N

        tfVoltageLL.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tfVoltageLL.setAlignmentX(1.0F);
        tfVoltageLL.setName("tfVoltageLL"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lbNominalValues)
                .addGap(30, 30, 30)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lbVoltageLN)
                    .addComponent(lbVoltageLL))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(tfVoltageLN, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tfVoltageLL, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lbVoltageUnit)
                        .addGap(48, 48, 48)
                        .addComponent(lbFrequency))
                    .addComponent(lbVoltageUnit1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tfFrequency, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lbFrequencyUnit)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lbFrequency)
                            .addComponent(lbFrequencyUnit)
                            .addComponent(tfFrequency, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lbVoltageLL))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lbVoltageLN)
                            .addComponent(lbVoltageUnit)
                            .addComponent(lbNominalValues)
                            .addComponent(tfVoltageLN, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lbVoltageUnit1)
                            .addComponent(tfVoltageLL, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.setName("jPanel4"); // NOI18N

        // L1 to L3 start checked and L4 unchecked, but setConfiguration overwrites all four from
        // the item.
        cbPhaseL1.setSelected(true);
        cbPhaseL1.setText("L1");
        cbPhaseL1.setName("cbPhaseL1"); // NOI18N

        cbPhaseL2.setSelected(true);
        cbPhaseL2.setText("L2");
        cbPhaseL2.setName("cbPhaseL2"); // NOI18N

        cbPhaseL3.setSelected(true);
        cbPhaseL3.setText("L3");
        cbPhaseL3.setName("cbPhaseL3"); // NOI18N

        cbPhaseL4.setText("L4");
        cbPhaseL4.setName("cbPhaseL4"); // NOI18N

        lbPhases.setText("Phasenauswahl");
        lbPhases.setName("lbPhases"); // NOI18N

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lbPhases)
                .addGap(24, 24, 24)
                .addComponent(cbPhaseL1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbPhaseL2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cbPhaseL3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cbPhaseL4)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cbPhaseL1)
                    .addComponent(lbPhases)
                    .addComponent(cbPhaseL2)
                    .addComponent(cbPhaseL3)
                    .addComponent(cbPhaseL4))
                .addGap(85, 85, 85))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lbErrMsg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pPreselection, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pPreselection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(140, 140, 140)
                .addComponent(lbErrMsg)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * If the dialog is cancelled or fails, nothing changes. On approval, the method marks the
     * selection as user-defined in the item, moves the combo box to that index, and only then
     * loads the file, so the file's values are applied last. If the combo index actually changes,
     * setSelectedIndex fires the item listener, which runs loadConfigurationBySelection and
     * updateTextfields before loadConfiguration. If the combo box already showed that index, no
     * event fires.
     */
    private void btnLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLoadActionPerformed
        int returnVal = m_FileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = m_FileChooser.getSelectedFile();
            
            m_Conf.getSelection().setValue(m_Conf.getUserDefinedSelection());
            comboBoxPreselection.setSelectedIndex(m_Conf.getUserDefinedSelection());

            m_Conf.loadConfiguration(file.getPath());            
        }
    }//GEN-LAST:event_btnLoadActionPerformed

    
    /**
     * Accepts directories, so the user can navigate, and files whose extension, compared
     * case-insensitively after the last dot, is exactly xml.
     */
    class XmlFilter extends FileFilter {
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) { return true; }
            String extension = null;
            String s = f.getName();
            // An extension is read only when the dot is neither the first nor the last character.
            // "Limits.XML" gives i = 6 and extension "xml", so it is accepted. ".xml" gives i = 0
            // and "data." gives i = length - 1; neither has an extension, so both are rejected.
            int i = s.lastIndexOf('.');
            if (i > 0 &&  i < s.length() - 1) {
                extension = s.substring(i+1).toLowerCase();
            }
            if (extension != null) {
                if (extension.equals( "xml" )) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
        @Override
        public String getDescription() {
            // The label shown in the chooser's file-type list.
            return "Threshold-Configuration (*.xml)";
        }
    }
    
    /**
     * Writes the new combo box or checkbox state into the item and triggers the matching
     * recalculation, then refreshes failure status for every handled event.
     */
    class ItemListenerImpl implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            // Only selection and deselection changes are handled; any other state change returns
            // before touching the item.
            if ( evt.getStateChange() != ItemEvent.SELECTED && evt.getStateChange() != ItemEvent.DESELECTED) {
                return;
            }
            ItemSelectable item = evt.getItemSelectable();
            
            // A combo box change arrives as a DESELECTED event for the old entry and a SELECTED
            // event for the new one. getSelectedIndex already returns the new index in both, so
            // the same index is stored and loadConfigurationBySelection runs once per event.
            if (item instanceof JComboBox) {
                int index = ((JComboBox)item).getSelectedIndex();
                if ( evt.getSource() == comboBoxPreselection ) {
                    m_Conf.getSelection().setValue(index);
                    m_Conf.loadConfigurationBySelection();
                    updateTextfields();
                }                  
            }
              
            if (item instanceof JCheckBox) {
                // A checkbox toggle arrives as one event. isSelected gives the new state, which is
                // stored on the matching phase before updateThresholds recomputes.
                boolean selected = ((JCheckBox)item).isSelected();
                if ( evt.getSource() == cbPhaseL1) {
                    m_Conf.getPhaseL1().setValue(selected);
                    m_Conf.updateThresholds();
                }
                if ( evt.getSource() == cbPhaseL2) {
                    m_Conf.getPhaseL2().setValue(selected);
                    m_Conf.updateThresholds();
                }
                if ( evt.getSource() == cbPhaseL3) {
                    m_Conf.getPhaseL3().setValue(selected);
                    m_Conf.updateThresholds();
                }
                if ( evt.getSource() == cbPhaseL4) {
                    m_Conf.getPhaseL4().setValue(selected);
                    m_Conf.updateThresholds();
                }
            } 
            
            // Runs after the item has been updated, for both combo box and checkbox events.
            // updateFailureStatus does nothing in this class.
            m_Conf.setElementFailureStatus();
            updateFailureStatus();
        }
    }
    
    /**
     * Insertions, removals and attribute changes all go to one method, since any of them can
     * change the value the field parses.
     */
    private class DocumentListenerImpl implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent evt) {
            updateFromDocumentChange(evt);
        }
        @Override
        public void removeUpdate(DocumentEvent evt) {
            updateFromDocumentChange(evt);
        }
        @Override
        public void changedUpdate(DocumentEvent evt) {
            updateFromDocumentChange(evt);
        }
    }
    /**
     * Runs on every document change, so each keystroke is written to the item at once. The event's
     * document is compared by identity with each field's document to find which value was edited.
     * When getFloatValue returns null, 0 is stored; for example, if the frequency field yields
     * null, the frequency becomes 0 and updateNominalValues runs before failure status is
     * refreshed.
     */
    private void updateFromDocumentChange(DocumentEvent evt) {
        
        if ( evt.getDocument() == tfVoltageLN.getDocument() ) {
            // getFloatValue is called twice, once for the null check and once for the value
            // itself.
            float voltageLN = (tfVoltageLN.getFloatValue() != null) ? tfVoltageLN.getFloatValue() : 0;
            m_Conf.getVoltageLN().setValue(voltageLN);
            m_Conf.updateNominalValues();
        }
        if ( evt.getDocument() == tfVoltageLL.getDocument() ) {
            float voltageLL = (tfVoltageLL.getFloatValue() != null) ? tfVoltageLL.getFloatValue() : 0;
            m_Conf.getVoltageLL().setValue(voltageLL);
            m_Conf.updateNominalValues();
        }
        if ( evt.getDocument() == tfFrequency.getDocument() ) {
            float frequency = (tfFrequency.getFloatValue() != null) ? tfFrequency.getFloatValue() : 0;
            m_Conf.getFrequency().setValue(frequency);
            m_Conf.updateNominalValues();
        }
        
        m_Conf.setElementFailureStatus();
        updateFailureStatus();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnLoad;
    private javax.swing.JCheckBox cbPhaseL1;
    private javax.swing.JCheckBox cbPhaseL2;
    private javax.swing.JCheckBox cbPhaseL3;
    private javax.swing.JCheckBox cbPhaseL4;
    /**
     * A raw JComboBox type; its items are the Strings added in setConfiguration.
     */
    private javax.swing.JComboBox comboBoxPreselection;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel lbErrMsg;
    private javax.swing.JLabel lbFrequency;
    private javax.swing.JLabel lbFrequencyUnit;
    private javax.swing.JLabel lbNominalValues;
    private javax.swing.JLabel lbPhases;
    private javax.swing.JLabel lbPreselection;
    private javax.swing.JLabel lbVoltageLL;
    private javax.swing.JLabel lbVoltageLN;
    private javax.swing.JLabel lbVoltageUnit;
    private javax.swing.JLabel lbVoltageUnit1;
    private javax.swing.JPanel pPreselection;
    /**
     * The numeric fields for the nominal values, configured in the constructor and read back
     * through getFloatValue.
     */
    private NumericTextField tfFrequency;
    private NumericTextField tfVoltageLL;
    private NumericTextField tfVoltageLN;
    // End of variables declaration//GEN-END:variables

    
    protected void updateFailureStatus() {
    }    
}
