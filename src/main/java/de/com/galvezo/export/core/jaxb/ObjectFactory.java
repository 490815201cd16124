package de.com.galvezo.export.core.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the de.com.galvezo.export.core.jaxb package. 
*/
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.com.galvezo.export.core.jaxb
	 */
	public ObjectFactory() {		
	}
	
	/**
	 * Create an instance of ThresholdConfiguration
	 */
	public ThresholdConfiguration createThresholdConfiguration() {
		return new ThresholdConfiguration();
	}
	
	/**
	 * Create an instance of ThresholdConfiguration.ThresholdValue
	 */
	public ThresholdConfiguration.ThresholdValue createThresholdConfigurationThresholdValue() {
		return new ThresholdConfiguration.ThresholdValue();
	}
}
