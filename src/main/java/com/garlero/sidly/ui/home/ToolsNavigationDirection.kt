/*
 * Four navigation targets, settings, crop, music and adding, as enum constants.
 */
package com.garlero.sidly.ui.home

enum class ToolsNavigationDirection { SETTINGS, CROP, MUSIC, ADDING }
