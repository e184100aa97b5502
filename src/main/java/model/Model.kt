/*
 * Plain holders that describe query parts through nullable field values, plus abstract families
 * whose subtypes each wrap one value. @JvmField makes each field a plain Java field with no
 * getter. Nested Value classes group one subtype's fields. Any field, list or nested holder may be
 * null on its own.
 */
package model

import fields.FieldValue

/** A single name, the value of the Simple subtypes. */
class Name(@JvmField val name: FieldValue?)

class Identifier(@JvmField val name: FieldValue?, @JvmField val qualifier: FieldValue?)

class Bounds(@JvmField val upper: FieldValue?, @JvmField val lower: FieldValue?)

class Element {
    class Label(@JvmField val text: FieldValue?)
}

class Limit {
    class Point(@JvmField val qualifier: FieldValue?, @JvmField val name: FieldValue?)
}

/**
 * Both ends are Identifiers, each a name with a qualifier, and either end may be missing.
 */
class Range(@JvmField val from: Identifier?, @JvmField val to: Identifier?)

class Order(@JvmField val column: FieldValue?, @JvmField val direction: FieldValue?, @JvmField val nulls: FieldValue?)

/**
 * The range a Query carries puts identifiers two levels below it.
 */
class Query(@JvmField val text: FieldValue?, @JvmField val language: FieldValue?, @JvmField val mode: FieldValue?, @JvmField val range: Range?)

class From(@JvmField val catalog: FieldValue?, @JvmField val alias: FieldValue?, @JvmField val schema: FieldValue?, @JvmField val table: FieldValue?)

/**
 * A Select links From, Query and Order holders, and any of them may be null independently.
 */
class Select(
    @JvmField val columns: FieldValue?, @JvmField val from: From?, @JvmField val distinct: FieldValue?,
    @JvmField val where: Query?, @JvmField val order: Order?,
)

class Source(@JvmField val schema: FieldValue?, @JvmField val catalog: FieldValue?, @JvmField val alias: FieldValue?, @JvmField val name: FieldValue?)

/**
 * Each side is a Ref, so either a qualified Identifier or a simple Name.
 */
class Union(@JvmField val mode: FieldValue?, @JvmField val left: Ref?, @JvmField val right: Ref?)

class Window(
    @JvmField val name: FieldValue?, @JvmField val end: FieldValue?, @JvmField val orderBy: FieldValue?,
    @JvmField val partition: FieldValue?, @JvmField val start: FieldValue?, @JvmField val frame: FieldValue?,
)

// The subtype families below are open: QueryComparisonKt throws NoWhenBranchMatchedException for a
// subtype it has no branch for.
abstract class Clause {
    /**
     * Blank is one shared object that carries no value.
     */
    object Blank : Clause()
    class Simple(val value: Name) : Clause()
}

abstract class Ref {
    class Qualified(val value: Identifier) : Ref()
    class Simple(val value: Name) : Ref()
}

abstract class Term {
    class Compound(val value: Identifier) : Term()
    class Simple(val value: Name) : Term()
}

abstract class Expr {
    class Compound(val value: Identifier) : Expr()
    class Simple(val value: Name) : Expr()
}

abstract class Filter {
    class Compound(val value: Identifier) : Filter()
    class Simple(val value: Name) : Filter()
    /**
     * A Ranged filter holds a name and optional lower and upper Limit.Points, each made of a
     * qualifier and a name.
     */
    class Ranged(val value: Value) : Filter() {
        class Value(@JvmField val name: FieldValue?, @JvmField val lower: Limit.Point?, @JvmField val upper: Limit.Point?)
    }
}

abstract class Join {
    /**
     * Basic and Extended joins share table and order; Extended adds cross and inner Bounds next to
     * outer.
     */
    class Basic(val value: Value) : Join() {
        class Value(@JvmField val table: FieldValue?, @JvmField val order: Order?, @JvmField val outer: Bounds?)
    }
    class Extended(val value: Value) : Join() {
        class Value(
            @JvmField val table: FieldValue?, @JvmField val order: Order?,
            @JvmField val cross: Bounds?, @JvmField val inner: Bounds?, @JvmField val outer: Bounds?,
        )
    }
}

abstract class Cte {
    /**
     * A named CTE can hold a Join, so it reaches any Join subtype and its Bounds.
     */
    class Named(val value: Value) : Cte() {
        class Value(@JvmField val name: FieldValue?, @JvmField val join: Join?, @JvmField val order: Order?)
    }
}

abstract class Statement {
    class Raw(val value: Value) : Statement() {
        class Value(@JvmField val text: FieldValue?)
    }
    /**
     * Holds a Clause list beside its value fields; the list, its fields and the group-by, having
     * and limit values may each be null.
     */
    class Composite(val value: Value) : Statement() {
        class Value(
            @JvmField val name: FieldValue?, @JvmField val alias: FieldValue?, @JvmField val schema: FieldValue?,
            @JvmField val clauses: List<Clause>?,
            @JvmField val groupBy: FieldValue?, @JvmField val having: FieldValue?, @JvmField val limit: FieldValue?,
        )
    }
    class Grouped(val value: Value) : Statement() {
        /**
         * The items list and each of its entries may be null, as FieldValues.sameGroup and
         * isEmptyGroup allow.
         */
        class Value(@JvmField val name: FieldValue?, @JvmField val items: List<FieldValue?>?)
    }
    class Compared(val value: Value) : Statement() {
        /**
         * Pairs two Terms with a list of operator values and one Expr.
         */
        class Value(@JvmField val left: Term?, @JvmField val right: Term?, @JvmField val operators: List<FieldValue?>?, @JvmField val expr: Expr?)
    }
    class Sourced(val value: Value) : Statement() {
        class Value(@JvmField val name: FieldValue?, @JvmField val source: Source?)
    }
}
