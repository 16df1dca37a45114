/*
 * Event type with no fields that does not extend BaseHttpEvent, so it carries nothing but its
 * class.
 */
package com.jaltelio.poison.eventbus;

public class UpdateDynamicCountEvent {
}
