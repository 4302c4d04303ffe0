/*
 * Finds reachable hosts on a new background thread by pinging, one after another, the 256
 * addresses made by appending 0 to 255 to the local address prefix from NetworkUtil. The addresses
 * that answer go to the callback once, on that worker thread. When the prefix is empty, no thread
 * starts and the callback is never called.
 */
package com.ixnelia.wifimouse;

import com.ixnelia.wifimouse.utils.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanLAN {

    public interface IScanLAN {
        void scanLanAck(List<String> ips);
    }

    /**
     * One echo request per host; -w sets ping's overall deadline in seconds.
     */
    private String ping = "ping -c 1 -w 0.5 ";

    public void scanLAN(final IScanLAN inw) {
        final String locAddress = NetworkUtil.getLocAddrPrefix();

        if (!locAddress.equals("")) {
            final Runtime run = Runtime.getRuntime();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    List<String> iplist = new ArrayList<String>();

                    // Pings run one after another, so a full scan can take up to 256 deadlines in
                    // total.
                    for (int i = 0; i < 256; i++) {
                        String current_ip = locAddress + String.valueOf(i);

                        String p = ping + current_ip;
                        //执行ping
                        Process proc = null;
                        try {
                            proc = run.exec(p);
                            int result = proc.waitFor();
                            // Exit code 0 means ping got a reply; any other code drops the
                            // address.
                            if (result == 0) {
                                iplist.add(current_ip);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            if (proc != null) {
                                // Each ping process is destroyed after use, so processes do not
                                // pile up over the 256 runs.
                                proc.destroy();
                            }
                        }
                    }
                    // The full list, possibly empty, is delivered after the loop ends.
                    inw.scanLanAck(iplist);
                }

            }).start();

        }
    }
}
