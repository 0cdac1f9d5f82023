/*
 * Collects one event's properties for BaseAnalyticsManager to log with the name.
 */
package com.lorranix.core.analytics

/**
 * One analytics event: its name and its properties, in the order they were put.
 */
open class AnalyticsEvent(val name: String) {

    val properties = LinkedHashMap<String, Any>()

    /**
     * A repeated key replaces the value but keeps the key's first position in the map.
     */
    fun putProperty(key: String, value: Any) {
        properties[key] = value
    }

    override fun toString() = "$name $properties"
}
