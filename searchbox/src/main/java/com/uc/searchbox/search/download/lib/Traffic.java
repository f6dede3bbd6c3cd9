/*
 * Sums the received-byte counters of selected network interfaces by parsing the Linux
 * /proc/net/dev table, returning -1 if the file cannot be read.
 */
package com.uc.searchbox.search.download.lib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Traffic {

    /**
     * getTotalReceivedBytes:获取总接收数据量（单位是Bytes）. <br/>
     * @return  -1 代表出错
     */
    public static long getTotalReceivedBytes(){
        try (FileReader fileReader = new FileReader("/proc/net/dev");
             BufferedReader bufferedReader = new BufferedReader(fileReader, 500)) {

            String line = "";
            long Bytes = 0;
            while ((line = bufferedReader.readLine()) != null) {
                line=line.trim();
                // Only interface rows whose names start with rmnet, eth or wlan count; the two
                // header rows and others such as lo are skipped.
                if(line.startsWith("rmnet")||line.startsWith("eth")||line.startsWith("wlan")){
                    // Text after the colon is split on single spaces, so runs of padding give
                    // empty tokens; for " 1234 10 0" the tokens are "", "1234", "10", "0".
                    String[] trafficStrings=line.split(":")[1].split(" ");
                    long BPS = 0;
                    for(int i=0;i<trafficStrings.length;i++){
                        boolean succRead=true;
                        try{
                            BPS=Long.parseLong(trafficStrings[i]);
                        }catch(Exception e){
                            succRead=false;
                        }finally {
                            // The first token that parses, the receive-bytes column, is added and
                            // the loop stops there, so 1234 is counted and the packet count 10 is
                            // not.
                            if(succRead){
                                Bytes+=BPS;
                                break;
                            }
                        }
                    }
                }
            }
            return Bytes;

        } catch (IOException e) {
            return -1;
        }
    }

}
