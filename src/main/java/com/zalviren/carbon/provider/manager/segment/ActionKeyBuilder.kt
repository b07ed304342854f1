/*
 * Appends parts in call order, joined with ".", so "a" then "b" builds "a.b".
 */
package com.zalviren.carbon.provider.manager.segment

import com.drarerex.frame.provider.utils.TextUtilsFrame

class ActionKeyBuilder() {

    private var key = ""

    fun addPart(part: String): ActionKeyBuilder {
        // An empty first part leaves key empty, so the next part gets no leading separator.
        key = if (key.isNotEmpty())
            TextUtilsFrame.join(".", key, part)
        else
            part
        return this
    }

    fun build(): String {
        return key
    }
}
