/*
 * Holds a value list, printed as DefinitionParameters plus CollectionUtils' formatting of it.
 */
package params

import collections.CollectionUtils

class ParametersHolder(val _values: List<Any?>) {

        override fun toString(): String {
            return "DefinitionParameters${CollectionUtils.formatList(_values)}"
        }
    }
