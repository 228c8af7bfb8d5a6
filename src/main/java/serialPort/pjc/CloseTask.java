/*
 * Runnable that closes the given SerialPortBeanUtilsPjc's streams and port when it is run.
 */
package serialPort.pjc;

class CloseTask implements Runnable {
    final SerialPortBeanUtilsPjc serialPortBeanUtils;

    CloseTask(SerialPortBeanUtilsPjc serialPortBeanUtils) {
        this.serialPortBeanUtils = serialPortBeanUtils;
    }

    public void run() {
        serialPortBeanUtils.close();
    }
}
