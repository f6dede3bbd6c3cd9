/*
 * Runtime annotation on a display item class that names the ViewHolder classes it can show and the
 * HolderCreator that builds one; RegistryEntry reads it by reflection.
 */
package com.uc.searchbox.holder;

import com.uc.searchbox.holder.creator.DefaultHolderCreator;
import com.uc.searchbox.holder.creator.HolderCreator;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HolderRegistration {

	/**
	 * Indexed by the value the item's getViewType() returns.
	 */
	@SuppressWarnings("rawtypes")
	Class<? extends ViewHolder>[] holders();

	@SuppressWarnings("rawtypes")
	Class<? extends HolderCreator> creator() default DefaultHolderCreator.class;
}
