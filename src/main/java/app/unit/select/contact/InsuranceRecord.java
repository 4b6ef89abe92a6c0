/*
 * Holds one serializable record of social insurance and provident fund figures under an id and a
 * title. For pension, treatment, unemployment, injury, fertility and provident fund it keeps a
 * personal value and a unit value. All of them are plain strings, with no parsing or checks.
 */
package app.unit.select.contact;

import java.io.Serializable;

public class InsuranceRecord implements Serializable{
    public int id;

    public String title;
    public String personalPension;
    public String unitPension;
    public String personalTreatment;
    public String unitTreatment;
    public String personalUnemployment;
    public String unitUnemployment;
    public String personalInjury;
    public String unitInjury;
    public String personalFertility;
    public String unitFertility;
    public String personalProvidentFund;
    public String unitProvidentFund;

    /**
     * Parameters come in personal/unit pairs, in the same order as the fields; since every one is
     * a String, swapped arguments still compile.
     */
    public InsuranceRecord(int id, String title, String personalPension, String unitPension, String personalTreatment, String unitTreatment,
                           String personalUnemployment, String unitUnemployment, String personalInjury, String unitInjury, String personalFertility,
                           String unitFertility, String personalProvidentFund, String unitProvidentFund) {
        this.id = id;
        this.title = title;
        this.personalPension = personalPension;
        this.unitPension = unitPension;
        this.personalTreatment = personalTreatment;
        this.unitTreatment = unitTreatment;
        this.personalUnemployment = personalUnemployment;
        this.unitUnemployment = unitUnemployment;
        this.personalInjury = personalInjury;
        this.unitInjury = unitInjury;
        this.personalFertility = personalFertility;
        this.unitFertility = unitFertility;
        this.personalProvidentFund = personalProvidentFund;
        this.unitProvidentFund = unitProvidentFund;
    }
}
