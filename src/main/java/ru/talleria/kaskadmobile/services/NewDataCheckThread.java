/*
 * Checks in the background, once per thread run, whether the server has data newer than the last
 * sync for the current user, and stores the outcome in newData. The context must be set before
 * start(), and newData is meaningful only after run() ends. checkNewData reads the selected
 * database number and that database's ip and port from preferences. It then asks getPort on the
 * fixed port for a second port, and on that second port walks a line-based handshake in which each
 * step must answer OK.
 */
package ru.talleria.kaskadmobile.services;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import ru.talleria.kaskadmobile.KaskadApplication;

class NewDataCheckThread extends Thread {
    /**
     * False both when the server reports no new data and when the exchange fails inside the socket
     * block.
     */
    Boolean newData = false;
    /**
     * Must be assigned before start(), because checkNewData reads every preference through it.
     */
    public Context context;

    private String ip="";
    private int staticPort=0;

    @Override
    public void run() {
        newData = checkNewData();
    }

    private Boolean checkNewData() {
        int db_num;
        // db_num picks the server entry: with db_num 2, the keys read are ip2 and port2.
        SharedPreferences settings = context.getSharedPreferences("kaskadmobilecommon.settings", Context.MODE_PRIVATE);
        db_num = settings.getInt("db_num",0);

        settings = context.getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE);
        ip = settings.getString("ip"+Integer.toString(db_num),"");
        // The port is stored as text with a default of 27720; a non-numeric value throws here,
        // before any try block, so the exception leaves run().
        staticPort = Integer.parseInt(settings.getString("port"+Integer.toString(db_num), "27720"));
        String lastSyncDate = settings.getString("lastSyncDate", "");

        // getPort returns 0 on every failure, which is why 0 stops the check.
        int port = getPort();
        Boolean result = false;
        if (port == 0) {
            System.out.println("server query port error");
            return result;
        }
        String answer;
        try (Socket socket = new Socket()) {
            // The connect and each read wait at most 1000 ms; a timeout throws, is caught below
            // and leaves result false.
            socket.connect(new InetSocketAddress(ip, port), 1000);
            socket.setSoTimeout(1000);
            socket.setKeepAlive(true);
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));
            BufferedWriter bw = new BufferedWriter(
                    new OutputStreamWriter(socket.getOutputStream()));
            DataInputStream dis = new DataInputStream(socket.getInputStream());
            DataOutputStream dos = new DataOutputStream(socket.getOutputStream());

            //Подписываемся на новые данные
            bw.write("subscribe_newdata" + "\n");
            bw.flush();
            // If the server closes the connection, readLine returns null and the equals call
            // throws, which the catch below also turns into false.
            answer = br.readLine();

            if (answer.equals("OK")) {
                //Отправляем ИД юзера
                bw.write("UserId="+Integer.toString(getUserID())+ "\n");
                bw.flush();
                answer = br.readLine();
                if (answer.equals("OK")) {

                    //Отправляем дату последней синхронизации
                    bw.write("lastsyncdate="+lastSyncDate+"\n");
                    bw.flush();
                    answer = br.readLine();
                    if (answer.equals("OK")) {

                        //Запрашиваем новые данные
                        bw.write("getnewdata" + "\n");
                        bw.flush();
                        answer = br.readLine();

                        bw.write("unsubscribe_newdata" + "\n");
                        bw.flush();

                        // Only the exact reply 1 counts as new data; unsubscribe is sent before
                        // this line, but its reply is never read.
                        result = (answer.equals("1")) ? true : false;
                    }
                    else {
                        return result;
                    }
                }
                else {
                    System.out.println("KASKAD user id is not correct. Please contact system administrator.");
                    return result;
                }
            }
            else {
                System.out.println("server query subscribe error");
                return result;
            }
        } catch (Exception e) {
            System.out.println("server query check new data exception");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens a separate short connection to the fixed port and sends subscribe_recv, then getport,
     * whose reply line is parsed as a decimal port, then unsubscribe_recv. Any exception,
     * including a non-numeric reply, is caught and 0 is returned.
     */
    private int getPort() {
        int port = 0;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, staticPort), 1000);
            socket.setSoTimeout(1000);
            socket.setKeepAlive(false);

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));
            BufferedWriter bw = new BufferedWriter(
                    new OutputStreamWriter(socket.getOutputStream()));
            DataInputStream dis = new DataInputStream(socket.getInputStream());

            bw.write("subscribe_recv" + "\n");
            bw.flush();
            String answer = br.readLine();

            if (answer.equals("OK")) {
                bw.write("getport" + "\n");
                bw.flush();
                port = Integer.parseInt(br.readLine());
                bw.write("unsubscribe_recv\n");
                bw.flush();
            }
            else {
                System.out.println("server query subscribe_recv error");
            }
        } catch (Exception e) {
            System.out.println("server query get port exception");
            e.printStackTrace();
        }
        return port;
    }

    /**
     * Without a saved user_id this returns -1, which is then sent as UserId=-1.
     */
    protected int getUserID() {
        SharedPreferences prefs = context.getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("user_id", -1);
    }
}
