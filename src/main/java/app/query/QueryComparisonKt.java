/*
 * Decides whether values of the query model carry no content, and whether two values match field
 * by field. Each isEmpty method treats null as empty and otherwise requires every listed field to
 * pass FieldValues.isEmpty or FieldValues.isBlank, delegating nested parts to the matching isEmpty
 * method. Each same method compares corresponding fields through FieldValues.same or a nested same
 * method and stops at the first mismatch. Types with variants are dispatched by instanceof, an
 * unhandled subtype raises NoWhenBranchMatchedException, and two different variants never match.
 * All methods are static and share no state, so they can be called in any order.
 */
package app.query;

import fields.FieldValue;
import fields.FieldValues;

import model.Bounds;
import model.Clause;
import model.Cte;
import model.Element;
import model.Expr;
import model.Filter;
import model.From;
import model.Identifier;
import model.Join;
import model.Limit;
import model.Order;
import model.Query;
import model.Range;
import model.Ref;
import model.Select;
import model.Source;
import model.Statement;
import model.Term;
import model.Union;
import model.Window;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

/**
 * Null-tolerant emptiness and equality checks for the query model.
 */
public abstract class QueryComparisonKt {
    /**
     * Null and the Blank variant count as empty without reading any field, and a Simple clause
     * depends only on its name. Any other Clause subtype reaches the throw, so a new variant needs
     * a branch here and in sameClause. isEmptyStatement calls this for each clause of a Composite
     * statement.
     */
    public static final boolean isEmptyClause(Clause clause) {
        if (clause == null) {
            return true;
        }
        if (clause instanceof Clause.Blank) {
            return true;
        }
        if (clause instanceof Clause.Simple) {
            return FieldValues.isEmpty(((Clause.Simple) clause).getValue().name);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Both ends must be empty, so a Bounds with only a lower value set is not empty. isEmptyJoin
     * applies this to the cross, inner and outer bounds of a join.
     */
    public static final boolean isEmptyBounds(Bounds bounds) {
        if (bounds == null) {
            return true;
        }
        return FieldValues.isEmpty(bounds.upper) && FieldValues.isEmpty(bounds.lower);
    }

    /**
     * A label is empty when it is null or its text passes FieldValues.isEmpty. No other field is
     * read.
     */
    public static final boolean isEmptyLabel(Element.Label label) {
        if (label == null) {
            return true;
        }
        return FieldValues.isEmpty(label.text);
    }

    /**
     * The two variants use different tests: a Qualified ref checks qualifier and name with
     * FieldValues.isBlank, while a Simple ref checks its name with FieldValues.isEmpty.
     * isEmptyUnion uses this for both sides of a union.
     */
    public static final boolean isEmptyRef(Ref ref) {
        if (ref == null) {
            return true;
        }
        if (ref instanceof Ref.Qualified) {
            Ref.Qualified qualified = (Ref.Qualified) ref;
            return FieldValues.isBlank(qualified.getValue().qualifier) && FieldValues.isBlank(qualified.getValue().name);
        }
        if (ref instanceof Ref.Simple) {
            return FieldValues.isEmpty(((Ref.Simple) ref).getValue().name);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * A range is empty when both endpoints pass isEmptyIdentifier. A null endpoint counts as empty
     * there, so a Range whose from and to are both null is empty.
     */
    public static final boolean isEmptyRange(Range range) {
        if (range == null) {
            return true;
        }
        return isEmptyIdentifier(range.from) && isEmptyIdentifier(range.to);
    }

    /**
     * Compound terms need both name and qualifier empty, while Simple terms have only a name to
     * check. isEmptyStatement uses this for both sides of a Compared statement.
     */
    public static final boolean isEmptyTerm(Term term) {
        if (term == null) {
            return true;
        }
        if (term instanceof Term.Compound) {
            Term.Compound compound = (Term.Compound) term;
            return FieldValues.isEmpty(compound.getValue().name) && FieldValues.isEmpty(compound.getValue().qualifier);
        }
        if (term instanceof Term.Simple) {
            return FieldValues.isEmpty(((Term.Simple) term).getValue().name);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Mirrors isEmptyTerm for the Expr variants: a Compound needs name and qualifier empty, a
     * Simple needs only its name empty. isEmptyStatement uses this for the expr of a Compared
     * statement.
     */
    public static final boolean isEmptyExpr(Expr expr) {
        if (expr == null) {
            return true;
        }
        if (expr instanceof Expr.Compound) {
            Expr.Compound compound = (Expr.Compound) expr;
            return FieldValues.isEmpty(compound.getValue().name) && FieldValues.isEmpty(compound.getValue().qualifier);
        }
        if (expr instanceof Expr.Simple) {
            return FieldValues.isEmpty(((Expr.Simple) expr).getValue().name);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Text, language and mode must all be empty and the range must pass isEmptyRange.
     * isEmptySelect uses this to test the where part of a select.
     */
    public static final boolean isEmptyQuery(Query query) {
        if (query == null) {
            return true;
        }
        return FieldValues.isEmpty(query.text) && FieldValues.isEmpty(query.language) && FieldValues.isEmpty(query.mode) && isEmptyRange(query.range);
    }

    /**
     * A join is empty only when every field of its variant is empty. Checks stop at the first
     * field that has content, which then falls through to the final false.
     */
    public static final boolean isEmptyJoin(Join join) {
        if (join == null) {
            return true;
        }
        if (join instanceof Join.Extended) {
            Join.Extended extended = (Join.Extended) join;
            // The Extended variant requires a blank table, an empty order and all three bounds
            // empty. If any one of them has content, control skips to the final false.
            if (FieldValues.isBlank(extended.getValue().table) && isEmptyOrder(extended.getValue().order) && isEmptyBounds(extended.getValue().cross) && isEmptyBounds(extended.getValue().inner) && isEmptyBounds(extended.getValue().outer)) {
                return true;
            }
        } else {
            // Besides Extended, only the Basic variant is handled; any other subtype throws before
            // the cast below.
            if (!(join instanceof Join.Basic)) {
                throw new NoWhenBranchMatchedException();
            }
            Join.Basic basic = (Join.Basic) join;
            if (FieldValues.isBlank(basic.getValue().table)) {
                Order order = basic.getValue().order;
                // A missing order counts as empty here, and a present one must pass isEmptyOrder.
                // The outer bounds are the only bounds a Basic join carries.
                if ((order == null || isEmptyOrder(order)) && isEmptyBounds(basic.getValue().outer)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each variant uses its own test: Compound checks qualifier and name with FieldValues.isEmpty,
     * Simple checks its name with FieldValues.isBlank, and Ranged checks its name and both limit
     * points with FieldValues.isBlank.
     */
    public static final boolean isEmptyFilter(Filter filter) {
        if (filter == null) {
            return true;
        }
        if (filter instanceof Filter.Compound) {
            Filter.Compound compound = (Filter.Compound) filter;
            return FieldValues.isEmpty(compound.getValue().qualifier) && FieldValues.isEmpty(compound.getValue().name);
        }
        if (filter instanceof Filter.Simple) {
            return FieldValues.isBlank(((Filter.Simple) filter).getValue().name);
        }
        if (!(filter instanceof Filter.Ranged)) {
            throw new NoWhenBranchMatchedException();
        }
        Filter.Ranged ranged = (Filter.Ranged) filter;
        // The Ranged filter is empty only when its name, the lower point's qualifier and name, and
        // the upper point's qualifier and name are all blank. A missing point gives null to each
        // of its two isBlank tests. For example, a blank name with no lower point but an upper
        // point whose name has content fails at the last test and returns false.
        if (FieldValues.isBlank(ranged.getValue().name)) {
            Limit.Point lower = ranged.getValue().lower;
            if (FieldValues.isBlank(lower != null ? lower.qualifier : null)) {
                Limit.Point lowerForName = ranged.getValue().lower;
                if (FieldValues.isBlank(lowerForName != null ? lowerForName.name : null)) {
                    Limit.Point upper = ranged.getValue().upper;
                    if (FieldValues.isBlank(upper != null ? upper.qualifier : null)) {
                        Limit.Point upperForName = ranged.getValue().upper;
                        if (FieldValues.isBlank(upperForName != null ? upperForName.name : null)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Column, direction and nulls must all be empty. isEmptySelect, isEmptyJoin and isEmptyCte
     * rely on this for their order parts.
     */
    public static final boolean isEmptyOrder(Order order) {
        if (order == null) {
            return true;
        }
        return FieldValues.isEmpty(order.column) && FieldValues.isEmpty(order.direction) && FieldValues.isEmpty(order.nulls);
    }

    /**
     * The mode is tested with FieldValues.isBlank, and the left and right refs go through
     * isEmptyRef, where a null ref counts as empty.
     */
    public static final boolean isEmptyUnion(Union union) {
        if (union == null) {
            return true;
        }
        return FieldValues.isBlank(union.mode) && isEmptyRef(union.left) && isEmptyRef(union.right);
    }

    /**
     * Only two nulls return true at once. When just one side is null, each of its fields is
     * compared as null against the other side's field, so the result then rests on how
     * FieldValues.same treats null. Fields are compared in the order schema, catalog, alias, name,
     * and the first mismatch returns false.
     */
    public static final boolean sameSource(Source first, Source second) {
        if (first == null && second == null) {
            return true;
        }
        // This stays null when second is null, which keeps it consistent with the null-safe reads
        // used for the other fields.
        FieldValue secondName = null;
        FieldValue firstSchema = first != null ? first.schema : null;
        FieldValue secondSchema = second != null ? second.schema : null;
        if (FieldValues.same(firstSchema, secondSchema)) {
            FieldValue firstCatalog = first != null ? first.catalog : null;
            FieldValue secondCatalog = second != null ? second.catalog : null;
            if (FieldValues.same(firstCatalog, secondCatalog)) {
                FieldValue firstAlias = first != null ? first.alias : null;
                FieldValue secondAlias = second != null ? second.alias : null;
                if (FieldValues.same(firstAlias, secondAlias)) {
                    FieldValue firstName = first != null ? first.name : null;
                    if (second != null) {
                        secondName = second.name;
                    }
                    if (FieldValues.same(firstName, secondName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null first matches only a null second. For each variant of first, second must be the same
     * variant, and the instanceof test comes before each cast so that a mismatched or null second
     * returns false instead of failing the cast.
     */
    public static final boolean sameStatement(Statement first, Statement second) {
        if (first == null) {
            return second == null;
        }
        if (first instanceof Statement.Raw) {
            // Raw statements are compared by their text alone.
            return (second instanceof Statement.Raw) && FieldValues.same(((Statement.Raw) first).getValue().text, ((Statement.Raw) second).getValue().text);
        }
        if (first instanceof Statement.Composite) {
            Statement.Composite composite = (Statement.Composite) first;
            List<Clause> clauses = composite.getValue().clauses;
            // A missing clause list is replaced by an empty list on both sides, so a null list and
            // an empty list compare as equal.
            if (clauses == null) {
                clauses = CollectionsKt.emptyList();
            }
            if (!(second instanceof Statement.Composite)) {
                return false;
            }
            FieldValue name = composite.getValue().name;
            Statement.Composite otherComposite = (Statement.Composite) second;
            // Name, alias and schema must match before the clause lists are compared. A mismatch
            // here, or lists of different sizes, skips to the final false.
            if (FieldValues.same(name, otherComposite.getValue().name) && FieldValues.same(composite.getValue().alias, otherComposite.getValue().alias) && FieldValues.same(composite.getValue().schema, otherComposite.getValue().schema)) {
                List<Clause> otherClauses = otherComposite.getValue().clauses;
                if (otherClauses == null) {
                    otherClauses = CollectionsKt.emptyList();
                }
                if (clauses.size() == otherClauses.size()) {
                    int index = 0;
                    // Clauses are compared by position, so order matters: [Blank, Simple a] does
                    // not match [Simple a, Blank] even though both lists hold the same clauses.
                    // The equal sizes checked above keep otherClauses.get(index) in range.
                    for (Clause clause : clauses) {
                        int next = index + 1;
                        // index overflow guard
                        if (index < 0) {
                            // The index turns negative only after more than Integer.MAX_VALUE
                            // elements, and this call then throws before any read with a negative
                            // index.
                            CollectionsKt.throwIndexOverflow();
                        }
                        if (!sameClause(clause, otherClauses.get(index))) {
                            return false;
                        }
                        index = next;
                    }
                    // The groupBy, having and limit fields are compared only after every clause
                    // has matched.
                    return FieldValues.same(composite.getValue().groupBy, otherComposite.getValue().groupBy) && FieldValues.same(composite.getValue().having, otherComposite.getValue().having) && FieldValues.same(composite.getValue().limit, otherComposite.getValue().limit);
                }
            }
        } else {
            if (first instanceof Statement.Grouped) {
                if (second instanceof Statement.Grouped) {
                    Statement.Grouped grouped = (Statement.Grouped) first;
                    // Grouped statements need equal names and items that match under
                    // FieldValues.sameGroup.
                    if (FieldValues.same(grouped.getValue().name, ((Statement.Grouped) second).getValue().name) && FieldValues.sameGroup(grouped.getValue().items, ((Statement.Grouped) second).getValue().items)) {
                        return true;
                    }
                }
                return false;
            }
            if (first instanceof Statement.Compared) {
                if (second instanceof Statement.Compared) {
                    Statement.Compared compared = (Statement.Compared) first;
                    // Compared statements need matching left and right terms, matching operator
                    // groups and a matching expr. Because sameTerm and sameExpr return true for
                    // two nulls, parts missing on both sides do not block a match.
                    if (sameTerm(compared.getValue().left, ((Statement.Compared) second).getValue().left) && sameTerm(compared.getValue().right, ((Statement.Compared) second).getValue().right) && FieldValues.sameGroup(compared.getValue().operators, ((Statement.Compared) second).getValue().operators) && sameExpr(compared.getValue().expr, ((Statement.Compared) second).getValue().expr)) {
                        return true;
                    }
                }
                return false;
            }
            // Sourced is the last handled variant; any other subtype throws before second is
            // examined.
            if (!(first instanceof Statement.Sourced)) {
                throw new NoWhenBranchMatchedException();
            }
            if (second instanceof Statement.Sourced) {
                Statement.Sourced sourced = (Statement.Sourced) first;
                // Sourced statements match on name and on their sources through sameSource.
                if (FieldValues.same(sourced.getValue().name, ((Statement.Sourced) second).getValue().name) && sameSource(sourced.getValue().source, ((Statement.Sourced) second).getValue().source)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Fields are compared in the order columns, from, distinct, where and order. The from, where
     * and order parts go through sameFrom, sameQuery and sameOrder, and each of those returns true
     * when both of its arguments are null. A null side supplies null for every part.
     */
    public static final boolean sameSelect(Select first, Select second) {
        if (first == null && second == null) {
            return true;
        }
        FieldValue secondDistinct = null;
        FieldValue firstColumns = first != null ? first.columns : null;
        FieldValue secondColumns = second != null ? second.columns : null;
        if (FieldValues.same(firstColumns, secondColumns) && sameFrom(first != null ? first.from : null, second != null ? second.from : null)) {
            FieldValue firstDistinct = first != null ? first.distinct : null;
            if (second != null) {
                secondDistinct = second.distinct;
            }
            if (FieldValues.same(firstDistinct, secondDistinct) && sameQuery(first != null ? first.where : null, second != null ? second.where : null) && sameOrder(first != null ? first.order : null, second != null ? second.order : null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two nulls match at once. Otherwise catalog, alias, schema and table are compared in that
     * order, with null standing in for every field of a null side.
     */
    public static final boolean sameFrom(From first, From second) {
        if (first == null && second == null) {
            return true;
        }
        FieldValue secondTable = null;
        FieldValue firstCatalog = first != null ? first.catalog : null;
        FieldValue secondCatalog = second != null ? second.catalog : null;
        if (FieldValues.same(firstCatalog, secondCatalog)) {
            FieldValue firstAlias = first != null ? first.alias : null;
            FieldValue secondAlias = second != null ? second.alias : null;
            if (FieldValues.same(firstAlias, secondAlias)) {
                FieldValue firstSchema = first != null ? first.schema : null;
                FieldValue secondSchema = second != null ? second.schema : null;
                if (FieldValues.same(firstSchema, secondSchema)) {
                    FieldValue firstTable = first != null ? first.table : null;
                    if (second != null) {
                        secondTable = second.table;
                    }
                    if (FieldValues.same(firstTable, secondTable)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Name is compared first and qualifier second. sameRange uses this for the from and to
     * endpoints.
     */
    public static final boolean sameIdentifier(Identifier first, Identifier second) {
        if (first == null && second == null) {
            return true;
        }
        FieldValue secondQualifier = null;
        FieldValue firstName = first != null ? first.name : null;
        FieldValue secondName = second != null ? second.name : null;
        if (FieldValues.same(firstName, secondName)) {
            FieldValue firstQualifier = first != null ? first.qualifier : null;
            if (second != null) {
                secondQualifier = second.qualifier;
            }
            if (FieldValues.same(firstQualifier, secondQualifier)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Named is the only handled variant, so a non-null first of another subtype throws even when
     * second is null. A second that is not Named gives false.
     */
    public static final boolean sameCte(Cte first, Cte second) {
        if (first == null) {
            return second == null;
        }
        if (!(first instanceof Cte.Named)) {
            throw new NoWhenBranchMatchedException();
        }
        if (second instanceof Cte.Named) {
            Cte.Named named = (Cte.Named) first;
            // Named ctes match on name, on their joins through sameJoin and on their orders
            // through sameOrder.
            if (FieldValues.same(named.getValue().name, ((Cte.Named) second).getValue().name) && sameJoin(named.getValue().join, ((Cte.Named) second).getValue().join) && sameOrder(named.getValue().order, ((Cte.Named) second).getValue().order)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Six fields must match, compared in the order name, end, orderBy, partition, start, frame. A
     * null side gives null for each of them, and the first mismatch returns false.
     */
    public static final boolean sameWindow(Window first, Window second) {
        if (first == null && second == null) {
            return true;
        }
        FieldValue secondFrame = null;
        FieldValue firstName = first != null ? first.name : null;
        FieldValue secondName = second != null ? second.name : null;
        if (FieldValues.same(firstName, secondName)) {
            FieldValue firstEnd = first != null ? first.end : null;
            FieldValue secondEnd = second != null ? second.end : null;
            if (FieldValues.same(firstEnd, secondEnd)) {
                FieldValue firstOrderBy = first != null ? first.orderBy : null;
                FieldValue secondOrderBy = second != null ? second.orderBy : null;
                if (FieldValues.same(firstOrderBy, secondOrderBy)) {
                    FieldValue firstPartition = first != null ? first.partition : null;
                    FieldValue secondPartition = second != null ? second.partition : null;
                    if (FieldValues.same(firstPartition, secondPartition)) {
                        FieldValue firstStart = first != null ? first.start : null;
                        FieldValue secondStart = second != null ? second.start : null;
                        if (FieldValues.same(firstStart, secondStart)) {
                            FieldValue firstFrame = first != null ? first.frame : null;
                            if (second != null) {
                                secondFrame = second.frame;
                            }
                            if (FieldValues.same(firstFrame, secondFrame)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any two Blank clauses match because Blank carries no fields. Simple clauses match on name,
     * and mixed variants return false.
     */
    public static final boolean sameClause(Clause first, Clause second) {
        if (first == null) {
            return second == null;
        }
        if (first instanceof Clause.Blank) {
            return second instanceof Clause.Blank;
        }
        if (!(first instanceof Clause.Simple)) {
            throw new NoWhenBranchMatchedException();
        }
        if (second instanceof Clause.Simple) {
            return FieldValues.same(((Clause.Simple) first).getValue().name, ((Clause.Simple) second).getValue().name);
        }
        return false;
    }

    /**
     * Upper is compared before lower, and both must match. sameJoin applies this to each bounds
     * field of a join.
     */
    public static final boolean sameBounds(Bounds first, Bounds second) {
        if (first == null && second == null) {
            return true;
        }
        FieldValue secondLower = null;
        FieldValue firstUpper = first != null ? first.upper : null;
        FieldValue secondUpper = second != null ? second.upper : null;
        if (FieldValues.same(firstUpper, secondUpper)) {
            FieldValue firstLower = first != null ? first.lower : null;
            if (second != null) {
                secondLower = second.lower;
            }
            if (FieldValues.same(firstLower, secondLower)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Labels match when their texts match under FieldValues.same, with null used as the text of a
     * null label.
     */
    public static final boolean sameLabel(Element.Label first, Element.Label second) {
        if (first == null && second == null) {
            return true;
        }
        FieldValue secondText = null;
        FieldValue firstText = first != null ? first.text : null;
        if (second != null) {
            secondText = second.text;
        }
        return FieldValues.same(firstText, secondText);
    }

    /**
     * Qualified refs must match on both qualifier and name, while Simple refs match on name alone.
     * A Qualified ref never matches a Simple one, even when their names match.
     */
    public static final boolean sameRef(Ref first, Ref second) {
        if (first == null) {
            return second == null;
        }
        if (first instanceof Ref.Qualified) {
            if (second instanceof Ref.Qualified) {
                Ref.Qualified qualified = (Ref.Qualified) first;
                if (FieldValues.same(qualified.getValue().qualifier, ((Ref.Qualified) second).getValue().qualifier) && FieldValues.same(qualified.getValue().name, ((Ref.Qualified) second).getValue().name)) {
                    return true;
                }
            }
            return false;
        }
        if (!(first instanceof Ref.Simple)) {
            throw new NoWhenBranchMatchedException();
        }
        if (second instanceof Ref.Simple) {
            return FieldValues.same(((Ref.Simple) first).getValue().name, ((Ref.Simple) second).getValue().name);
        }
        return false;
    }

    /**
     * With one side null, each endpoint is compared against null through sameIdentifier. For
     * example, sameRange(null, r), where r.from and r.to are both null, calls sameIdentifier(null,
     * null) twice and returns true.
     */
    public static final boolean sameRange(Range first, Range second) {
        if (first == null && second == null) {
            return true;
        }
        return sameIdentifier(first != null ? first.from : null, second != null ? second.from : null) && sameIdentifier(first != null ? first.to : null, second != null ? second.to : null);
    }

    /**
     * A Compound term must match on name and qualifier, a Simple term on name only. A Compound
     * term never matches a Simple one.
     */
    public static final boolean sameTerm(Term first, Term second) {
        if (first == null) {
            return second == null;
        }
        if (first instanceof Term.Compound) {
            if (second instanceof Term.Compound) {
                Term.Compound compound = (Term.Compound) first;
                if (FieldValues.same(compound.getValue().name, ((Term.Compound) second).getValue().name) && FieldValues.same(compound.getValue().qualifier, ((Term.Compound) second).getValue().qualifier)) {
                    return true;
                }
            }
            return false;
        }
        if (!(first instanceof Term.Simple)) {
            throw new NoWhenBranchMatchedException();
        }
        if (second instanceof Term.Simple) {
            return FieldValues.same(((Term.Simple) first).getValue().name, ((Term.Simple) second).getValue().name);
        }
        return false;
    }

    /**
     * Mirrors sameTerm for the Expr variants, with the same variant-must-match rule.
     */
    public static final boolean sameExpr(Expr first, Expr second) {
        if (first == null) {
            return second == null;
        }
        if (first instanceof Expr.Compound) {
            if (second instanceof Expr.Compound) {
                Expr.Compound compound = (Expr.Compound) first;
                if (FieldValues.same(compound.getValue().name, ((Expr.Compound) second).getValue().name) && FieldValues.same(compound.getValue().qualifier, ((Expr.Compound) second).getValue().qualifier)) {
                    return true;
                }
            }
            return false;
        }
        if (!(first instanceof Expr.Simple)) {
            throw new NoWhenBranchMatchedException();
        }
        if (second instanceof Expr.Simple) {
            return FieldValues.same(((Expr.Simple) first).getValue().name, ((Expr.Simple) second).getValue().name);
        }
        return false;
    }

    /**
     * Text, language and mode are compared in that order, then the ranges through sameRange. A
     * null side gives null for each field and a null range.
     */
    public static final boolean sameQuery(Query first, Query second) {
        if (first == null && second == null) {
            return true;
        }
        FieldValue secondMode = null;
        FieldValue firstText = first != null ? first.text : null;
        FieldValue secondText = second != null ? second.text : null;
        if (FieldValues.same(firstText, secondText)) {
            FieldValue firstLanguage = first != null ? first.language : null;
            FieldValue secondLanguage = second != null ? second.language : null;
            if (FieldValues.same(firstLanguage, secondLanguage)) {
                FieldValue firstMode = first != null ? first.mode : null;
                if (second != null) {
                    secondMode = second.mode;
                }
                if (FieldValues.same(firstMode, secondMode) && sameRange(first != null ? first.range : null, second != null ? second.range : null)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Extended joins compare table, order and the cross, inner and outer bounds. Basic joins
     * compare table, order and outer bounds only. An Extended join never matches a Basic one, even
     * when their tables match.
     */
    public static final boolean sameJoin(Join first, Join second) {
        if (first == null) {
            return second == null;
        }
        if (first instanceof Join.Extended) {
            if (second instanceof Join.Extended) {
                Join.Extended extended = (Join.Extended) first;
                if (FieldValues.same(extended.getValue().table, ((Join.Extended) second).getValue().table) && sameOrder(extended.getValue().order, ((Join.Extended) second).getValue().order) && sameBounds(extended.getValue().cross, ((Join.Extended) second).getValue().cross) && sameBounds(extended.getValue().inner, ((Join.Extended) second).getValue().inner) && sameBounds(extended.getValue().outer, ((Join.Extended) second).getValue().outer)) {
                    return true;
                }
            }
            return false;
        }
        if (!(first instanceof Join.Basic)) {
            throw new NoWhenBranchMatchedException();
        }
        if (second instanceof Join.Basic) {
            Join.Basic basic = (Join.Basic) first;
            if (FieldValues.same(basic.getValue().table, ((Join.Basic) second).getValue().table) && sameOrder(basic.getValue().order, ((Join.Basic) second).getValue().order) && sameBounds(basic.getValue().outer, ((Join.Basic) second).getValue().outer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compound and Simple filters are compared on their own fields. A Ranged filter must match on
     * name first and then on each limit point's qualifier and name.
     */
    public static final boolean sameFilter(Filter first, Filter second) {
        if (first == null) {
            return second == null;
        }
        if (first instanceof Filter.Compound) {
            if (second instanceof Filter.Compound) {
                Filter.Compound compound = (Filter.Compound) first;
                if (FieldValues.same(compound.getValue().qualifier, ((Filter.Compound) second).getValue().qualifier) && FieldValues.same(compound.getValue().name, ((Filter.Compound) second).getValue().name)) {
                    return true;
                }
            }
            return false;
        }
        if (first instanceof Filter.Simple) {
            if (second instanceof Filter.Simple) {
                return FieldValues.same(((Filter.Simple) first).getValue().name, ((Filter.Simple) second).getValue().name);
            }
            return false;
        }
        if (!(first instanceof Filter.Ranged)) {
            throw new NoWhenBranchMatchedException();
        }
        if (second instanceof Filter.Ranged) {
            Filter.Ranged ranged = (Filter.Ranged) first;
            if (FieldValues.same(ranged.getValue().name, ((Filter.Ranged) second).getValue().name)) {
                // The lower point's qualifier, then its name, then the upper point's qualifier and
                // name are compared. A missing point on either side gives null for both of its
                // fields, so a point missing on one side matches only if FieldValues.same accepts
                // null against the other side's values.
                Limit.Point firstLower = ranged.getValue().lower;
                FieldValue secondUpperName = null;
                FieldValue firstLowerQualifier = firstLower != null ? firstLower.qualifier : null;
                Limit.Point secondLower = ((Filter.Ranged) second).getValue().lower;
                if (FieldValues.same(firstLowerQualifier, secondLower != null ? secondLower.qualifier : null)) {
                    Limit.Point firstLowerForName = ranged.getValue().lower;
                    FieldValue firstLowerName = firstLowerForName != null ? firstLowerForName.name : null;
                    Limit.Point secondLowerForName = ((Filter.Ranged) second).getValue().lower;
                    if (FieldValues.same(firstLowerName, secondLowerForName != null ? secondLowerForName.name : null)) {
                        Limit.Point firstUpper = ranged.getValue().upper;
                        FieldValue firstUpperQualifier = firstUpper != null ? firstUpper.qualifier : null;
                        Limit.Point secondUpper = ((Filter.Ranged) second).getValue().upper;
                        if (FieldValues.same(firstUpperQualifier, secondUpper != null ? secondUpper.qualifier : null)) {
                            Limit.Point firstUpperForName = ranged.getValue().upper;
                            FieldValue firstUpperName = firstUpperForName != null ? firstUpperForName.name : null;
                            Limit.Point secondUpperForName = ((Filter.Ranged) second).getValue().upper;
                            // secondUpperName stays null when the second upper point is missing.
                            if (secondUpperForName != null) {
                                secondUpperName = secondUpperForName.name;
                            }
                            if (FieldValues.same(firstUpperName, secondUpperName)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Column, direction and nulls are compared in that order. sameSelect, sameJoin and sameCte use
     * this for their order parts.
     */
    public static final boolean sameOrder(Order first, Order second) {
        if (first == null && second == null) {
            return true;
        }
        FieldValue secondNulls = null;
        FieldValue firstColumn = first != null ? first.column : null;
        FieldValue secondColumn = second != null ? second.column : null;
        if (FieldValues.same(firstColumn, secondColumn)) {
            FieldValue firstDirection = first != null ? first.direction : null;
            FieldValue secondDirection = second != null ? second.direction : null;
            if (FieldValues.same(firstDirection, secondDirection)) {
                FieldValue firstNulls = first != null ? first.nulls : null;
                if (second != null) {
                    secondNulls = second.nulls;
                }
                if (FieldValues.same(firstNulls, secondNulls)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The mode is compared with FieldValues.same and each side through sameRef. sameRef returns
     * true for two null refs, so a null union can match a union whose left and right are both
     * null, if the mode comparison also passes.
     */
    public static final boolean sameUnion(Union first, Union second) {
        if (first == null && second == null) {
            return true;
        }
        return FieldValues.same(first != null ? first.mode : null, second != null ? second.mode : null) && sameRef(first != null ? first.left : null, second != null ? second.left : null) && sameRef(first != null ? first.right : null, second != null ? second.right : null);
    }

    /**
     * A source is empty when schema, catalog, alias and name are all empty. isEmptyStatement uses
     * this for the source of a Sourced statement.
     */
    public static final boolean isEmptyTable(Source source) {
        if (source == null) {
            return true;
        }
        return FieldValues.isEmpty(source.schema) && FieldValues.isEmpty(source.catalog) && FieldValues.isEmpty(source.alias) && FieldValues.isEmpty(source.name);
    }

    /**
     * Each variant is empty only when all of its own fields are empty. Raw checks text. Composite
     * checks its name fields, every clause and its trailing fields. Grouped checks name and items.
     * Compared checks its terms, operators and expr. Sourced checks its name and source.
     */
    public static final boolean isEmptyStatement(Statement statement) {
        if (statement == null) {
            return true;
        }
        if (statement instanceof Statement.Raw) {
            return FieldValues.isEmpty(((Statement.Raw) statement).getValue().text);
        }
        if (statement instanceof Statement.Composite) {
            Statement.Composite composite = (Statement.Composite) statement;
            // Name, alias and schema are checked before the clause list is scanned, so a named
            // composite returns false without reading any clause.
            if (FieldValues.isEmpty(composite.getValue().name) && FieldValues.isEmpty(composite.getValue().alias) && FieldValues.isEmpty(composite.getValue().schema)) {
                List<Clause> clauses = composite.getValue().clauses;
                // a missing clause list counts as empty
                boolean allClausesEmpty = true;
                // The scan stops at the first clause that is not empty. An empty list runs no
                // iterations and leaves the flag true. For example, [Blank, Simple with an empty
                // name] keeps it true, and then the result depends on groupBy, having and limit.
                if (clauses != null) {
                    Iterator<Clause> it = clauses.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        if (!isEmptyClause(it.next())) {
                            allClausesEmpty = false;
                            break;
                        }
                    }
                }
                if (allClausesEmpty) {
                    return FieldValues.isEmpty(composite.getValue().groupBy) && FieldValues.isEmpty(composite.getValue().having) && FieldValues.isEmpty(composite.getValue().limit);
                }
            }
        } else {
            if (statement instanceof Statement.Grouped) {
                Statement.Grouped grouped = (Statement.Grouped) statement;
                // Grouped statements use FieldValues.isEmptyGroup for the items, the empty-test
                // counterpart of the sameGroup call in sameStatement.
                return FieldValues.isEmpty(grouped.getValue().name) && FieldValues.isEmptyGroup(grouped.getValue().items);
            }
            // Sourced is tested inside this negated branch, and any subtype that is neither
            // Compared nor Sourced throws. The Compared case continues below.
            if (!(statement instanceof Statement.Compared)) {
                if (statement instanceof Statement.Sourced) {
                    Statement.Sourced sourced = (Statement.Sourced) statement;
                    return FieldValues.isEmpty(sourced.getValue().name) && isEmptyTable(sourced.getValue().source);
                }
                throw new NoWhenBranchMatchedException();
            }
            Statement.Compared compared = (Statement.Compared) statement;
            // Both terms, the operator group and the expr must all be empty for a Compared
            // statement to count as empty.
            if (isEmptyTerm(compared.getValue().left) && isEmptyTerm(compared.getValue().right) && FieldValues.isEmptyGroup(compared.getValue().operators) && isEmptyExpr(compared.getValue().expr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Columns are tested with FieldValues.isBlank while distinct uses FieldValues.isEmpty. The
     * from, where and order parts go through isEmptyFrom, isEmptyQuery and isEmptyOrder, each of
     * which treats null as empty.
     */
    public static final boolean isEmptySelect(Select select) {
        if (select == null) {
            return true;
        }
        return FieldValues.isBlank(select.columns) && isEmptyFrom(select.from) && FieldValues.isEmpty(select.distinct) && isEmptyQuery(select.where) && isEmptyOrder(select.order);
    }

    /**
     * All four fields use FieldValues.isBlank, unlike isEmptyTable, which checks the similar
     * fields of a Source with FieldValues.isEmpty.
     */
    public static final boolean isEmptyFrom(From from) {
        if (from == null) {
            return true;
        }
        return FieldValues.isBlank(from.catalog) && FieldValues.isBlank(from.alias) && FieldValues.isBlank(from.schema) && FieldValues.isBlank(from.table);
    }

    /**
     * Both name and qualifier must be empty. isEmptyRange applies this to each endpoint.
     */
    public static final boolean isEmptyIdentifier(Identifier identifier) {
        if (identifier == null) {
            return true;
        }
        return FieldValues.isEmpty(identifier.name) && FieldValues.isEmpty(identifier.qualifier);
    }

    /**
     * Named is the only handled variant, and any other subtype throws. A Named cte is empty when
     * its name is empty and its join and order are empty through isEmptyJoin and isEmptyOrder.
     */
    public static final boolean isEmptyCte(Cte cte) {
        if (cte == null) {
            return true;
        }
        if (cte instanceof Cte.Named) {
            Cte.Named named = (Cte.Named) cte;
            if (FieldValues.isEmpty(named.getValue().name) && isEmptyJoin(named.getValue().join) && isEmptyOrder(named.getValue().order)) {
                return true;
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return false;
    }

    /**
     * Name, end, orderBy and partition use FieldValues.isEmpty, while start and frame use
     * FieldValues.isBlank. All six must pass for the window to count as empty.
     */
    public static final boolean isEmptyWindow(Window window) {
        if (window == null) {
            return true;
        }
        return FieldValues.isEmpty(window.name) && FieldValues.isEmpty(window.end) && FieldValues.isEmpty(window.orderBy) && FieldValues.isEmpty(window.partition) && FieldValues.isBlank(window.start) && FieldValues.isBlank(window.frame);
    }
}
