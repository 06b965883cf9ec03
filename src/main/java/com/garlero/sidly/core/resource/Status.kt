/*
 * Lists the three states a Resource can report.
 */
package com.garlero.sidly.core.resource

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
