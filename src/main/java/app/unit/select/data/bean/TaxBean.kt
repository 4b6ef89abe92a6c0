package app.unit.select.data.bean

/**
 * One salary-tax calculation: city, monthly salary, the monthly special deductions (元), and the
 * personal and unit rates (%) as typed. baseAmount is the contribution base, the salary itself.
 */
data class TaxBean(
    val title: String,
    val salary: String,
    val specialDeduction: Int,
    val pensionRate: String,
    val unitPensionRate: String,
    val medicalRate: String,
    val unitMedicalRate: String,
    val unemploymentRate: String,
    val unitUnemploymentRate: String,
    val injuryRate: String,
    val unitInjuryRate: String,
    val fertilityRate: String,
    val unitFertilityRate: String,
    val housingFundRate: String,
    val unitHousingFundRate: String,
    val baseAmount: Double = salary.toDouble(),
)
