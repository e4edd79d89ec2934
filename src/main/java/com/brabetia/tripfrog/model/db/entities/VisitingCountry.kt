/*
 * A country entry with a code, name, visa type and daysMax limit, kept as a plain value with
 * hand-written equals, hashCode and toString.
 */
package com.brabetia.tripfrog.model.db.entities

data class VisitingCountry(
        val code: String,
        val name: String,
        val visaType: String,
        val daysMax: Int) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is VisitingCountry) return false
        return daysMax == o.daysMax &&
                code == o.code &&
                name == o.name &&
                visaType == o.visaType
    }

    /**
     * Hashes the same four fields that equals compares, so equal entries share a hash.
     */
    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (visaType?.hashCode() ?: 0)
        result = 31 * result + daysMax
        return result
    }

    override fun toString(): String {
        return "VisitingCountry(" +
                "code=" + code +
                ", name=" + name +
                ", visaType=" + visaType +
                ", daysMax=" + daysMax +
                ')'
    }

}
