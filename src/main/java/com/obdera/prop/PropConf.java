/*
 * Loads key=value text files into one shared property table and serves typed lookups from it.
 * Callers get the lazily created singleton from getInstance, call addProps for one or more files,
 * then read values. Entries are merged with putAll, so a key in a later file overwrites the same
 * key from an earlier one. clear empties the table for every caller at once.
 */
package com.obdera.prop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropConf {

	private Properties props = new Properties();
	private static PropConf instance = null;
	
	public static synchronized PropConf getInstance() throws Exception{
		if(instance == null)
		{
			instance = new PropConf();
		}
		
		return instance;
	}
	
	public void addProps(String confPath) throws Exception{
		addProps(confPath, "UTF-8");
	}
	
	public void addProps(String confPath, String encoding) throws Exception{

		File confFile = new File(confPath);
		
		if(!confFile.exists()){
			throw new Exception("can not found conf file:"+confPath);
		}

		// The file is parsed before the lock is taken, so only the merge itself runs under
		// synchronization.
		Properties newProps = this.readProperties(confPath, encoding);
		
		synchronized(props){
			this.props.putAll(newProps);
		}
	}

	public String getStringValue(String key) throws Exception{
		return getValue(key);
	}

	public int getIntValue(String key) throws Exception{
		// Unlike getStringValue, a missing key passes null to parseInt and ends in
		// NumberFormatException rather than the "does not exist" message.
		return Integer.parseInt(props.getProperty(key));
	}

	public boolean getBooleanValue(String key) throws Exception{
		String strV = this.props.getProperty(key);

		// Accepts "1" or "true" in any case. Anything other than the four listed forms throws
		// below, and a missing key throws NullPointerException here.
		if(strV.equals("1") || strV.equalsIgnoreCase("true")){
			return true;
		}

		if(strV.equals("0") || strV.equalsIgnoreCase("false")){
			return false;
		}

		throw new Exception("the property value is wrong, key="+key+",value="+strV);
	}

	public void clear(){
		synchronized(props){
			this.props.clear();
		}
	}

	private String getValue(String key) throws Exception{
		if(this.props.containsKey(key))
		{
			return props.getProperty(key);
		}
		else
		{
			 throw new Exception("the specified property does not exist. key="+key);
		}
	}

	private PropConf() {}

	private Properties readProperties(String confPath, String encoding) throws Exception{
		Properties props = new Properties();

		BufferedReader br = null;

		try{
			br = new BufferedReader(new InputStreamReader(new FileInputStream(confPath),encoding));

			String line=null;
			while((line=br.readLine())!=null){
				line = line.trim();
				 if(line.startsWith("#") || line.equals("")){
					 continue;
				 }

				 // The limit of 2 keeps later '=' signs in the value, so "url=a=b" gives key "url"
				 // and value "a=b". A line with no '=' yields one element and is skipped.
				 String[] temps = line.split("=", 2);

				 //if exist keyword "dir"
				if(temps[0].toLowerCase().contains("dir")){
					 if(temps.length == 2 && temps[1] !=null && !temps[1].trim().equals("")){
						 // The regex "\\\\" matches a single backslash character.
						 temps[1] = temps[1].trim().replaceAll("\\\\", "/");

						 if(!temps[1].trim().endsWith("/"))
							 temps[1] = temps[1] + "/";

						 props.put(temps[0].trim(), temps[1]);
					 }
				 }else if(temps.length>=2){
					 	props.put(temps[0].trim(), temps[1].trim());
				 }

			}


		}finally{
			if(br!=null){br.close();}
		}

		return props;
	}

	public static void main(String[] args) throws Exception {
		PropConf.getInstance().addProps("config.properties");
		PropConf.getInstance().getStringValue("local.ip");
	}
	
}
