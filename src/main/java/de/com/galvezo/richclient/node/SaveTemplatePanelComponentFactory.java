/*
 * Builds the Swing panel for save-template configuration items. getTargetClass declares which item
 * type the factory serves, and createNew wraps a given item in a new SaveTemplatePanel.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.ISaveTemplateConfigurationItem;
import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SaveTemplatePanelComponentFactory implements IConfigSubComponentFactory {

	@Override
	public JComponent createNew(IConfigurationItem configItem) {
		// This check runs only when assertions are enabled. Without them, nothing stops the panel
		// from being built outside the EDT.
		assert SwingUtilities.isEventDispatchThread() : "must be run in EDT";
		SaveTemplatePanel panel = new SaveTemplatePanel();
		// The cast throws ClassCastException for items of any other type.
		panel.setConfiguration((ISaveTemplateConfigurationItem)configItem);
		
		return panel;
	}

	@Override
	public Class<? extends IConfigurationItem> getTargetClass() {
		return ISaveTemplateConfigurationItem.class;
	}
	
}
