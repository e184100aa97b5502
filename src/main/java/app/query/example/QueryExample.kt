/*
 * Builds sample query parts from FieldValue texts and prints what QueryComparisonKt says of each.
 * It asks whether a composite statement is empty, equal to itself and equal to a copy with its
 * clauses reversed. It asks whether a select with a FROM table and one with only blank columns are
 * empty and alike. It asks the same of a ranged filter on age with a point limit and one with a
 * blank name and no limits.
 */
package app.query.example

import app.query.QueryComparisonKt
import fields.FieldValue
import model.Clause
import model.Filter
import model.From
import model.Limit
import model.Name
import model.Select
import model.Statement

/** Builds a few query parts and prints what the comparison library says of them. */
fun main() {
    fun v(text: String) = FieldValue(text)
    // One simple clause and one blank clause, so the reversed copy differs from statement only in
    // clause order.
    val clauses = listOf(Clause.Simple(Name(v("a"))), Clause.Blank)
    val statement = Statement.Composite(Statement.Composite.Value(v("s"), null, null, clauses, null, null, v("10")))
    val reordered = Statement.Composite(Statement.Composite.Value(v("s"), null, null, clauses.reversed(), null, null, v("10")))
    val select = Select(v(" "), From(null, null, null, v("t")), null, null, null)
    val blankSelect = Select(v(" "), null, null, null, null)
    val ranged = Filter.Ranged(Filter.Ranged.Value(v("age"), Limit.Point(null, v("18")), null))
    // A whitespace-only name with neither limit set.
    val unbounded = Filter.Ranged(Filter.Ranged.Value(v("  "), null, null))

    println("isEmptyStatement(composite) = ${QueryComparisonKt.isEmptyStatement(statement)}")
    println("sameStatement(composite, itself) = ${QueryComparisonKt.sameStatement(statement, statement)}")
    println("sameStatement(composite, clauses reordered) = ${QueryComparisonKt.sameStatement(statement, reordered)}")
    println("isEmptySelect(select from t) = ${QueryComparisonKt.isEmptySelect(select)}")
    println("isEmptySelect(blank columns only) = ${QueryComparisonKt.isEmptySelect(blankSelect)}")
    println("sameSelect(select from t, blank select) = ${QueryComparisonKt.sameSelect(select, blankSelect)}")
    println("isEmptyFilter(ranged age >= 18) = ${QueryComparisonKt.isEmptyFilter(ranged)}")
    println("isEmptyFilter(ranged, blank name, no points) = ${QueryComparisonKt.isEmptyFilter(unbounded)}")
    println("sameFilter(ranged, unbounded) = ${QueryComparisonKt.sameFilter(ranged, unbounded)}")
}
