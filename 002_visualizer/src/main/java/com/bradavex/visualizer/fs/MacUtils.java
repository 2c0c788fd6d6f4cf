package com.bradavex.visualizer.fs;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.TreeSet;

/**
 * The hardware (MAC) addresses of this machine's network interfaces.
 */
public class MacUtils {

	/**
	 * @return the addresses as hex digits separated by '-', sorted so that the order is the same at every run;
	 *         a single "" when the machine has none, so that the array is never empty
	 */
	public static String[] getMacAddresses() {
		TreeSet<String> macs = new TreeSet<String>();
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = networkInterface.getHardwareAddress();
				if (address != null && address.length > 0) {
					macs.add(Base16.toString(address).replaceAll("(..)(?!$)", "$1-"));
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		if (macs.isEmpty()) {
			macs.add("");
		}
		return macs.toArray(new String[0]);
	}
}
