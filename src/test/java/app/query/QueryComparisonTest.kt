/*
 * Tests the isEmpty and same functions from QueryComparisonKt on the query model's records and
 * sealed types. The helpers at the top wrap text in FieldValue and build orders, clauses,
 * composite statements and ranged filters, leaving the slots a test does not set null. The
 * assertions fix which slots count blank text as empty and that records compare part by part. They
 * also check that sealed parts of different subtypes differ, that clause lists compare by position
 * and length, and that an unknown subclass throws.
 */
package app.query

import app.query.QueryComparisonKt.*
import fields.FieldValue
import fields.FieldValues
import kotlin.NoWhenBranchMatchedException
import model.*
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class QueryComparisonTest {
    /**
     * Null text gives a null FieldValue rather than a wrapped one, so the helpers can leave a part
     * unset.
     */
    private fun v(text: String?) = text?.let(::FieldValue)
    private fun order(column: String?) = Order(v(column), null, null)
    private fun simple(name: String?) = Clause.Simple(Name(v(name)))
    /**
     * Only the name, clause list and limit slots are filled; emptiness tests pass name = null so
     * the clauses alone decide.
     */
    private fun composite(clauses: List<Clause>?, limit: String? = null, name: String? = "s") =
        Statement.Composite(Statement.Composite.Value(v(name), null, null, clauses, null, null, v(limit)))
    private fun ranged(name: String?, lower: Limit.Point?, upper: Limit.Point?) =
        Filter.Ranged(Filter.Ranged.Value(v(name), lower, upper))

    @Test
    fun isEmptyTellsEmptyPartsFromSetOnes() {
        // An Order holding only an empty string counts as empty, while one with a column does not.
        assertTrue(isEmptyOrder(Order(null, v(""), null)))
        assertFalse(isEmptyOrder(order("id")))
        // A set Range alone is enough to make the query non-empty.
        assertFalse(isEmptyQuery(Query(null, v(""), null, Range(Identifier(v("x"), null), null))))
        // Clause.Blank and a simple clause with an empty name both count as empty; giving that
        // clause the name "a" makes the statement non-empty.
        assertTrue(isEmptyStatement(composite(listOf(Clause.Blank, simple("")), name = null)))
        assertFalse(isEmptyStatement(composite(listOf(Clause.Blank, simple("a")), name = null)))
    }

    @Test
    fun sameMatchesEqualPartsOnly() {
        val join = Join.Basic(Join.Basic.Value(v("t"), order("id"), Bounds(v("9"), null)))
        // Equality reaches down into Bounds, so "9" against "8" makes the joins differ.
        assertTrue(sameJoin(join, Join.Basic(Join.Basic.Value(v("t"), order("id"), Bounds(v("9"), null)))))
        assertFalse(sameJoin(join, Join.Basic(Join.Basic.Value(v("t"), order("id"), Bounds(v("8"), null)))))
        assertTrue(sameSelect(Select(v("*"), null, null, null, order("id")), Select(v("*"), null, null, null, order("id"))))
        assertFalse(sameSelect(Select(v("*"), null, null, null, order("id")), Select(v("*"), null, null, null, order("name"))))
    }

    @Test
    fun nullHandling() {
        assertTrue(isEmptyCte(null) && isEmptyWindow(null))
        assertTrue(isEmptyJoin(Join.Basic(Join.Basic.Value(null, null, null))))
        // a null record is compared field by field; a null sealed part matches only null
        assertTrue(sameOrder(null, null) && sameOrder(null, Order(null, null, null)))
        // A null Order differs from one holding an empty string, so an empty value is not treated
        // like null.
        assertFalse(sameOrder(null, order("")))
        assertTrue(sameRef(null, null))
        assertFalse(sameRef(null, Ref.Simple(Name(null))))
        assertFalse(FieldValues.same(null, v("")))
        // A null clause list and an empty one compare as the same.
        assertTrue(sameStatement(composite(null), composite(emptyList())))
    }

    @Test
    fun isBlankAgainstIsEmpty() {
        // A single space shows which slots treat blank text as empty.
        val blank = v(" ")
        assertTrue(isEmptyFrom(From(blank, blank, blank, blank)))
        // Blank in an Identifier's first part is not empty, yet a Qualified ref of two blank parts
        // is.
        assertFalse(isEmptyIdentifier(Identifier(blank, null)))
        assertTrue(isEmptyRef(Ref.Qualified(Identifier(blank, blank))))
        assertFalse(isEmptyRef(Ref.Simple(Name(blank))))
        // In Select the first slot counts blank as empty but the third does not.
        assertTrue(isEmptySelect(Select(blank, null, null, null, null)))
        assertFalse(isEmptySelect(Select(null, null, blank, null, null)))
    }

    @Test
    fun rangedFiltersWithMissingPoints() {
        // Blank name, no lower point and an all-blank upper point give an empty filter; a "9" in
        // the upper point's second slot makes the next one non-empty.
        assertTrue(isEmptyFilter(ranged(" ", null, Limit.Point(v(" "), null))))
        assertFalse(isEmptyFilter(ranged(null, null, Limit.Point(null, v("9")))))
        // A missing lower point equals a point whose parts are both null, but not a point carrying
        // a value.
        assertTrue(sameFilter(ranged("a", null, null), ranged("a", Limit.Point(null, null), null)))
        assertFalse(sameFilter(ranged("a", null, null), ranged("a", null, Limit.Point(null, v("9")))))
    }

    @Test
    fun clausesCompareByPosition() {
        val ab = listOf(simple("a"), simple("b"))
        assertTrue(sameStatement(composite(ab, "1"), composite(listOf(simple("a"), simple("b")), "1")))
        // Reversed order, a shorter list and a different limit each make statements differ.
        assertFalse(sameStatement(composite(ab), composite(ab.reversed())))
        assertFalse(sameStatement(composite(ab), composite(ab.take(1))))
        assertFalse(sameStatement(composite(ab, "1"), composite(ab, "2")))
    }

    @Test
    fun subtypeMismatch() {
        // Blank equals Blank but not a Simple clause, even one with a null name; likewise Filter,
        // Term and Statement subtypes differ despite matching text.
        assertTrue(sameClause(Clause.Blank, Clause.Blank))
        assertFalse(sameClause(Clause.Blank, simple(null)))
        assertFalse(sameFilter(Filter.Simple(Name(v("a"))), ranged("a", null, null)))
        assertFalse(sameTerm(Term.Compound(Identifier(v("a"), null)), Term.Simple(Name(v("a")))))
        assertFalse(sameStatement(Statement.Raw(Statement.Raw.Value(null)), composite(null)))
    }

    @Test
    fun unknownSubtypeThrows() {
        // Anonymous subclasses match no branch of the functions' when expressions.
        val cte = object : Cte() {}
        val statement = object : Statement() {}
        assertThrows(NoWhenBranchMatchedException::class.java) { isEmptyCte(cte) }
        assertThrows(NoWhenBranchMatchedException::class.java) { sameCte(cte, null) }
        assertThrows(NoWhenBranchMatchedException::class.java) { sameStatement(statement, composite(null)) }
        // With the known composite first, the result is plain false rather than an exception.
        assertFalse(sameStatement(composite(null), statement))
    }
}
