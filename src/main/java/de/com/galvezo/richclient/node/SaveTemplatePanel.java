/*
 * Swing panel with one button that asks for a target file and hands the chosen path to an
 * ISaveTemplateConfigurationItem for writing. setConfiguration must run before the button is used:
 * it stores the item and swaps the design-time caption for the localized one. A click before that
 * would dereference a null item. The file chooser is built once and reused, so it keeps the folder
 * last visited, and every path passed on ends in .xml.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.ISaveTemplateConfigurationItem;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SaveTemplatePanel extends javax.swing.JPanel{
    
    /**
     * Set only by setConfiguration; null until then.
     */
    private ISaveTemplateConfigurationItem m_Conf;
    private final JFileChooser m_FileChooser;
    
    public SaveTemplatePanel() {
        // initComponents must run first, because it creates btnSave, which setConfiguration later
        // relabels.
        initComponents();
        
        m_FileChooser = new JFileChooser();
        m_FileChooser.addChoosableFileFilter( new FileNameExtensionFilter( "Threshold-Configuration (*.xml)", "xml" ) );
        // Without this the chooser would also offer an all-files filter next to the XML one.
        m_FileChooser.setAcceptAllFileFilterUsed( false );
    }
    
    /**
     * Overrides Component.getName, so the localized title is returned instead of the "Form" name
     * set in initComponents.
     */
    public String getName() {
        return Bundle.GalveZo_SaveTemplate_Title();
    }
    
    protected void setConfiguration( ISaveTemplateConfigurationItem iConfigurationItem ) {
        m_Conf = iConfigurationItem;
        
        btnSave.setText( Bundle.GalveZo_SaveTemplate_Save());
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pSave = new javax.swing.JPanel();
        btnSave = new javax.swing.JButton();

        setMinimumSize(new java.awt.Dimension(20, 18));
        setName("Form"); // NOI18N

        pSave.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pSave.setName("pSave"); // NOI18N

        btnSave.setText("Save to File");
        btnSave.setName("btnSave"); // NOI18N
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pSaveLayout = new javax.swing.GroupLayout(pSave);
        pSave.setLayout(pSaveLayout);
        // The button keeps a fixed width of 150 and is pushed to the right edge by the flexible
        // gap before it.
        pSaveLayout.setHorizontalGroup(
            pSaveLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pSaveLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pSaveLayout.setVerticalGroup(
            pSaveLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pSaveLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnSave)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pSave, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        // Only an approved dialog leads to a save; cancelling or a dialog error returns without
        // touching the configuration.
        int returnVal = m_FileChooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = m_FileChooser.getSelectedFile();
            
            String path = file.getPath();
            // The check ignores case, so "limits.XML" is kept as is while "limits" becomes
            // "limits.xml"; the .xml ending is what the chooser's filter lists when the file is
            // looked for again.
            if (!path.toLowerCase().endsWith(".xml")) {
                path = path + ".xml";
            }

            m_Conf.saveConfiguration(path);
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnSave;
    private javax.swing.JPanel pSave;
    // End of variables declaration//GEN-END:variables
}
