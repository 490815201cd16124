package de.com.galvezo.core.conf;

import de.janitza.pasw.configuration.Element;

/**
 * The Element holder to exchange between the GUI and the Main class
 */
public class ValueExportHolder {

	public final Element<Double> m_NominalValue;
	public final Element<String> m_Source;
	public final Element<Double> m_Minimum;
	public final Element<Double> m_Maximum;
	public final Element<Double> m_Significance;
	public final Element<Boolean> m_Relative;
	public final Element<String> m_MeasureType;
	public final Element<Double> m_NominalValue2;
	public final Element<String> m_Source2;
	public final Element<Double> m_Minimum2;
	public final Element<Double> m_Maximum2;
	public final Element<Double> m_Significance2;
	public final Element<Boolean> m_Relative2;
	public final Element<String> m_MeasureType2;

    /**
     * Constructor. Creates the Element objects to be used with the Configuration dialog
     */
	ValueExportHolder() {
		m_NominalValue = new Element<>("m_NominalValue");
		m_NominalValue.setInitialValue(0.0);
		m_NominalValue.initWithDefault();
		m_NominalValue.setValue(0.0);

		m_Source = new Element<>("m_NominalSource");
		m_Source.setInitialValue("DEFAULT");
		m_Source.initWithDefault();
		m_Source.setValue("DEFAULT");

		m_Minimum = new Element<>("m_Minimum");
		m_Minimum.setInitialValue(0.0);
		m_Minimum.initWithDefault();
		m_Minimum.setValue(0.0);

		m_Maximum = new Element<>("m_Maximum");
		m_Maximum.setInitialValue(0.0);
		m_Maximum.initWithDefault();
		m_Maximum.setValue(0.0);

		m_Significance = new Element<>("m_Significance");
		m_Significance.setInitialValue(100.0);
		m_Significance.initWithDefault();
		m_Significance.setValue(100.0);

		m_Relative = new Element<>("m_Relative");
		m_Relative.setInitialValue(Boolean.FALSE);
		m_Relative.initWithDefault();
		m_Relative.setValue(Boolean.FALSE);

		m_MeasureType = new Element<>("m_MeasureType");
		m_MeasureType.setInitialValue("AVG");
		m_MeasureType.initWithDefault();
		m_MeasureType.setValue("AVG");

		m_NominalValue2 = new Element<>("m_NominalValue2");
		m_NominalValue2.setInitialValue(0.0);
		m_NominalValue2.initWithDefault();
		m_NominalValue2.setValue(0.0);

		m_Source2 = new Element<>("m_NominalSource2");
		m_Source2.setInitialValue("DEFAULT");
		m_Source2.initWithDefault();
		m_Source2.setValue("DEFAULT");

		m_Minimum2 = new Element<>("m_Minimum2");
		m_Minimum2.setInitialValue(0.0);
		m_Minimum2.initWithDefault();
		m_Minimum2.setValue(0.0);

		m_Maximum2 = new Element<>("m_Maximum2");
		m_Maximum2.setInitialValue(0.0);
		m_Maximum2.initWithDefault();
		m_Maximum2.setValue(0.0);

		m_Significance2 = new Element<>("m_Significance2");
		m_Significance2.setInitialValue(0.0);
		m_Significance2.initWithDefault();
		m_Significance2.setValue(0.0);

		m_Relative2 = new Element<>("m_Relative2");
		m_Relative2.setInitialValue(Boolean.FALSE);
		m_Relative2.initWithDefault();
		m_Relative2.setValue(Boolean.FALSE);

		m_MeasureType2 = new Element<>("m_MeasureType2");
		m_MeasureType2.setInitialValue("AVG");
		m_MeasureType2.initWithDefault();
		m_MeasureType2.setValue("AVG");
	}
	
	/**
	 * Additional constructor to pass the actual Values in a more handy way
	 * 
	 * @param nom
	 * @param min
	 * @param max
	 * @param tol
	 * @param rel
	 * @param nom2
	 * @param min2
	 * @param max2
	 * @param tol2
	 * @param rel2
	 */
	ValueExportHolder(double nom, double min, double max, double tol, boolean rel,
			double nom2, double min2, double max2, double tol2, boolean rel2) {
		this();
		
		m_NominalValue.setValue(nom);
		m_Source.setValue("DEFAULT");
		m_Minimum.setValue(min);
		m_Maximum.setValue(max);
		m_Significance.setValue(tol);
		m_Relative.setValue(rel);
		m_MeasureType.setValue("AVG");
		m_NominalValue2.setValue(nom2);
		m_Source2.setValue("DEFAULT");
		m_Minimum2.setValue(min2);
		m_Maximum2.setValue(max2);
		m_Significance2.setValue(tol2);
		m_Relative2.setValue(rel2);
		m_MeasureType2.setValue("AVG");
	}

	/**
	 * Additional constructor to pass the actual Values in a more handy way
	 * 
	 * @param nom
	 * @param source
	 * @param min
	 * @param max
	 * @param tol
	 * @param rel
	 * @param measureType
	 * @param nom2
	 * @param source2
	 * @param min2
	 * @param max2
	 * @param tol2
	 * @param rel2
	 */
	ValueExportHolder(double nom, String source, double min, double max, double tol, boolean rel, String measureType,
			double nom2, String source2, double min2, double max2, double tol2, boolean rel2, String measureType2) {
		this();
		
		m_NominalValue.setValue(nom);
		m_Source.setValue(source);
		m_Minimum.setValue(min);
		m_Maximum.setValue(max);
		m_Significance.setValue(tol);
		m_Relative.setValue(rel);
		m_MeasureType.setValue(measureType);
		m_NominalValue2.setValue(nom2);
		m_Source2.setValue(source2);
		m_Minimum2.setValue(min2);
		m_Maximum2.setValue(max2);
		m_Significance2.setValue(tol2);
		m_Relative2.setValue(rel2);
		m_MeasureType2.setValue(measureType2);
	}
}
