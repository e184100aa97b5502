/*
 * Gives the label view id from the app's generated resources.
 */
package resources

import yo.app.R

object Ids {
    val label = R.id.label
}
