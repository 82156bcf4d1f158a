package com.jalnevel.sale.event;

/**
 * Base class of the event subscribers. Subclasses declare
 * {@code @org.greenrobot.eventbus.Subscribe} methods with one parameter; {@link EventBus} calls them.
 */
public abstract class SaleEventListener {
}
