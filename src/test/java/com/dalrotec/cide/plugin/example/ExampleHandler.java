/*
 * Handles the example command by storing one event under COMMAND_ID, whose data holds the executed
 * command's id. It reaches the plugin through DalrotecAbstractUIPlugin.getDefault(), so a plugin
 * must already be started when execute runs.
 */
package com.dalrotec.cide.plugin.example;

import com.dalrotec.cide.plugin.util.plugin.DalrotecAbstractHandler;
import com.dalrotec.cide.plugin.util.plugin.DalrotecAbstractUIPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * 示例命令处理器：执行时通过已启动的插件记录事件
 */
public class ExampleHandler extends DalrotecAbstractHandler {

	public static final String COMMAND_ID = "com.dalrotec.cide.plugin.example.command";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("commandId", event.getCommand().getId());
		DalrotecAbstractUIPlugin.getDefault().saveEvent(COMMAND_ID, data);
		return null;
	}
}
