/*
 * Serializable unit record carried in intent extras; all fields nullable.
 */
package app.unit.select

import java.io.Serializable

class UnitItem(var id: Int?, var name: String?, var unit: String?, var isSelected: Boolean? = false) : Serializable
