/*
 * Builds signed request parameters for the SDK's server calls. Common fields are merged into a
 * caller's TreeMap from LWSaveDataInfo and LWGameSDK. The map is then either returned for posting
 * or turned into a sorted query string. getParamSgin signs the map: it joins the raw, unencoded
 * key=value pairs in key order and takes their MD5 as lowercase hex. The query string URL-encodes
 * values, but the signature does not.
 */
package com.evdevel.util;

import android.net.Uri;

import com.evdevel.data.LWConstanst;
import com.evdevel.gameinfo.LWGameInfoParames;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.gameinfo.LWUserInfo;
import com.evdevel.sdkfor61.LWGameSDK;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class JsonUtil {

    /**
     * 向 TreeMap 中补全公共请求参数
     */
    public static TreeMap<String, String> mapToJSONStringer(TreeMap<String, String> map) {
    	LWGameInfoParames gifp = LWSaveDataInfo.getInstance().getLwGameInfoParames();
    	map.put("cpid", gifp.getCpId());
    	map.put("gameid", gifp.getGameId()+"");
    	map.put("serverid", gifp.getServerId()+"");
    	map.put("auth", LWGameSDK.getInstance().getLWSid());
    	if(map.containsKey("roleId"))
        {
            map.put("roleid", map.get("roleId").toString());
            map.put("roleName", map.get("roleName").toString());
        }
        else
        {
            LWUserInfo luf = LWSaveDataInfo.getInstance().getLwUserInfo();
            map.put("roleid", luf.getRoleId());
            map.put("roleName", luf.getRoleName());
        }
    	map.put("mobile", LWSaveDataInfo.getInstance().getmLwSdkInfo().getMobile());
    	map.put("imei", LWSaveDataInfo.getInstance().getmLwSdkInfo().getImei());
    	map.put("version",LWConstanst.version+"");
    	map.put("isios", "0");
    	map.put("versioncode", LWSaveDataInfo.getInstance().getmLwSdkInfo().getVersioncode()+"");
    	map.put("versionname", LWSaveDataInfo.getInstance().getmLwSdkInfo().getVersionname());
    	map.put("packagename", LWSaveDataInfo.getInstance().getmLwSdkInfo().getPackagename());
        return map;
    }
    
    /**
     * Adds the same common fields minus the role ones, then appends the signature. The query
     * string is built first, so customInfo, which getParamSgin then removes from the map, still
     * appears in the URL but not in the signed text.
     */
    public static String mapToUrlStringer(TreeMap<String, String> map) {
    	LWGameInfoParames gifp = LWSaveDataInfo.getInstance().getLwGameInfoParames();
    	map.put("cpid", gifp.getCpId());
    	map.put("gameid", gifp.getGameId()+"");
    	map.put("serverid", gifp.getServerId()+"");
    	map.put("auth", LWGameSDK.getInstance().getLWSid());
    	map.put("mobile", LWSaveDataInfo.getInstance().getmLwSdkInfo().getMobile());
    	map.put("imei", LWSaveDataInfo.getInstance().getmLwSdkInfo().getImei());
    	map.put("version",LWConstanst.version+"");
    	map.put("isios", "0");
    	map.put("versioncode", LWSaveDataInfo.getInstance().getmLwSdkInfo().getVersioncode()+"");
    	map.put("versionname", LWSaveDataInfo.getInstance().getmLwSdkInfo().getVersionname());
    	map.put("packagename", LWSaveDataInfo.getInstance().getmLwSdkInfo().getPackagename());
        return getParamsOrderByKey("get",map)+"&sgin="+getParamSgin(map);
    }
    /**
     * On any failure it returns the input string unchanged rather than a hash.
     */
    public static String md5(String string) {
    	String md5Str = string;
        byte[] hash;

        try {
        	MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(md5Str.getBytes("UTF-8"));
            hash = md.digest();
            StringBuffer buf = new StringBuffer("");
            int i;
            for (int offset = 0; offset < hash.length; offset++) {
                i = hash[offset];
                // Bytes are signed; adding 256 maps -1 to 255, which becomes "ff".
                if (i < 0)
                    i += 256;
                // Pads to two digits, so the byte 5 gives "05". Each digest therefore gives 32 hex
                // characters.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            md5Str = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return md5Str;
    }
    public static String getParamSgin(TreeMap<String, String> paramValues){
    	// Removes customInfo from the caller's map itself, not a copy, so it drops out of the
    	// signature and from the map after this call.
    	if(paramValues.containsKey("customInfo"))
    	{
    		paramValues.remove("customInfo");
    	}
        String paramsStr = "";
        Set<String> key=paramValues.keySet(); 
        List<String> paramNames = new ArrayList<String>(paramValues.size());
        paramNames.addAll(key);
        Collections.sort(paramNames);
        for (String paramName : paramNames)  
        {
            if (paramsStr.equals("")) 
            {
            	// Values go in raw. For {b=2, a=x y} the signed text is "a=x y&b=2".
            	paramsStr+=paramName + "=" + paramValues.get(paramName);
            }
            else
            {
            	paramsStr+="&" + paramName + "=" + paramValues.get(paramName);
            }  
        }  
        return md5(paramsStr);
    }
    public static String getParamsOrderByKey(String httpMethod,Map<String, String> paramValues)
    {  
        String paramsStr = "";  
        String paramssplit = "";  
        // Only "get" adds the leading "?". Any other method gives a bare a=1&b=2 string.
        if(httpMethod.equalsIgnoreCase("get"))
        {
        	paramssplit = "?";
        }
        List<String> paramNames = new ArrayList<String>(paramValues.size());
        paramNames.addAll(paramValues.keySet());
        Collections.sort(paramNames);
        for (String paramName : paramNames)  
        {
            if (paramsStr.equals("")) 
            {
            	// The same map {b=2, a=x y} gives "?a=x%20y&b=2" here.
            	paramsStr+=paramssplit +paramName + "=" + Uri.encode(paramValues.get(paramName));
            }
            else
            {
            	paramsStr+="&" +paramName + "=" + Uri.encode(paramValues.get(paramName));
            }  
        }  
        return paramsStr;  
    } 
}
