/*
 * Stores the server IP and port statically; setServerIP changes the IP for all callers, while the
 * port stays 8888.
 */
package com.example.data;

public  class RGBTCPData {
	
    private static  int SERVERPORT=8888;
    private static  String SERVERIP="192.168.1.100";//发送端ip
    
    public static String getServerIP() {
    	return SERVERIP;
    }

    public static void setServerIP(String nIP) {
    	SERVERIP = nIP;
    }
    
    public static int getServerPort() {
    	return SERVERPORT;
    }

}
