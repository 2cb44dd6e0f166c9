package com.caucho.hessian.micro;

/**
 * Exception representing a remote Hessian exception.
 */
public class CommonMicroHessian$HessianException
  extends Exception
{
  /**
   * The fault's code string as read from the reply; it is null if the reply sent 'N'.
   */
  private final String code;
  /**
   * Null when the fault carried no detail entry.
   */
  private final Object detail;
  
  /**
   * Creates the exception.
   * @param code the <code>code</code> of the error.
   * @param message the message of the error.
   */
  public CommonMicroHessian$HessianException(String code, String message)
  {
    this(code, message, null);
  }
  
  /**
   * Creates the exception.
   * @param code the <code>code</code> of the error.
   * @param message the message of the error.
   * @param detail the detail of the error, can be null.
   */
  public CommonMicroHessian$HessianException(String code,
                          String message,
                          Object detail)
  {
    super(message);
    this.code = code;
    this.detail = detail;
  }
  
  /**
   * Gets the code.
   * @return the code.
   */
  public String getCode()
  {
    return code;
  }

  /**
   * Gets the detail.
   * @return the detail.
   */
  public Object getDetail()
  {
    return detail;
  }

  /**
   * Returns the textual { code + message }.
   */
  public String toString()
  {
    // A code "E1" with message "bad" gives "Error E1: bad".
    return "Error " + code + ": " + getMessage();
  }

}
