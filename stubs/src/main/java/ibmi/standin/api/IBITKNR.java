/*
 * IBM i stand-in (not IBM's code nor the product's): the product's licence program SMZ1/IBITKNR.
 * It is a licence server, so its stand-in always refuses.
 */
package ibmi.standin.api;

import com.ibm.as400.access.AS400;

import ibmi.standin.Api;

public class IBITKNR implements Api {

  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) {
    return new String[] { "CPF9898", "The product is not authorized on this system." };
  }
}
