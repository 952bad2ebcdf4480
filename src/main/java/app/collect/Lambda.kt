/*
 * Base for function classes whose toString gives the first generic interface of the concrete
 * class, minus a leading kotlin.jvm.functions prefix.
 */
package app.collect

import java.io.Serializable

abstract class Lambda<out R>(arity: Int) : Serializable {
    override fun toString(): String {
        var supertype = javaClass.genericInterfaces[0].toString()
        // drop the package prefix of the function interface
        if (supertype.startsWith("kotlin.jvm.functions.")) {
            supertype = supertype.substring("kotlin.jvm.functions.".length)
        }
        return supertype
    }
}
