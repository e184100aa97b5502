/*
 * Holds one app-wide mutable test switch, testEnabled, which starts off.
 */
package core

object DebugSettings {
    var testEnabled = false
}
