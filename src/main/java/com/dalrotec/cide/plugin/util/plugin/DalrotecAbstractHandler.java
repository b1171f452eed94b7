/*
 * Empty abstract base for command handlers that adds nothing to Eclipse's AbstractHandler.
 */
package com.dalrotec.cide.plugin.util.plugin;

import org.eclipse.core.commands.AbstractHandler;

public abstract class DalrotecAbstractHandler extends AbstractHandler{

}
