/*
 * Loads the plugin's properties file and holds its contents. getInstance lazily builds one shared
 * instance from the default location, while the public constructor reads a path the caller gives.
 * Both constructors run init, which resolves the path and fills prop through ConfigurationService.
 */
package com.dalrotec.cide.plugin.util;

import com.dalrotec.cide.plugin.util.constant.Constant;
import com.dalrotec.cide.plugin.util.constant.PropertyConstant;
import com.dalrotec.cide.plugin.util.service.ConfigurationService;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Configuration {

    private static Logger logger = Logger.getLogger(Configuration.class);

    /**
     * Starts as an empty Properties, so if reading fails, callers get an empty set rather than
     * null.
     */
    private Properties prop = new Properties();

    /**
     * An empty string means "use the default location"; init replaces it with the resolved path.
     */
    private String path = "";

    private static ConfigurationService configurationService = new ConfigurationService();

    private Configuration() {
        init();
    }
    private static Configuration instance = null;

    /**
     * Synchronized, so two threads calling first cannot each create an instance; every later call
     * returns the same object.
     */
    public static synchronized Configuration getInstance(){
        if(instance == null){
            instance = new Configuration();
        }
        return instance;
    }

    public Configuration(String path) {
        this.path = path;
        init();
    }

    public Properties getProperties() throws IOException {
        return prop;
    }
    public String getProperties(String name) throws IOException {
        return prop.getProperty(name);
    }

    private void init() {
        // The default path is the ECLIPSE_PATH prefix, then "//", then
        // dalrotec//config//config.properties; each "//" then becomes File.separator, giving for
        // example dalrotec/config/config.properties after the prefix on Unix. A path passed to the
        // constructor is used as given, without this replacement.
        String configPath = Constant.ECLIPSE_PATH + "//" + PropertyConstant.DALROTEC_CONFIG + PropertyConstant.DALROTEC_CONFIG_FILE;
        try {
            if("".equals(path)){
                path = configPath.replace("//", File.separator);
            }
            logger.info("配置文件路径 : " + path);
            prop = configurationService.readConfigFile(path);
        } catch (IOException e) {
            e.printStackTrace();
            logger.info(e);
        }
    }

}
