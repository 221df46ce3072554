package br.unb.fast.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Classe que armazena os métodos com operações para datas
 * 
 */
public class FastDateUtils {

    /**
     * Variaveis de formatacao de DATA e HORA
     */
    public static SimpleDateFormat DDMMYYYY = new SimpleDateFormat("dd/MM/yyyy");
    public static SimpleDateFormat DDMMYYYY_HHMMSS = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    public static SimpleDateFormat HHMMSS = new SimpleDateFormat("HH:mm:ss");
    public static SimpleDateFormat HHMM = new SimpleDateFormat("HH:mm");

    /**
     * Returns null instead of throwing, e.g. for a null date. The format is locked while in use,
     * since the fields above are shared by every thread.
     */
    public static String dateToString(Date data, SimpleDateFormat sdf) {
        try {
            synchronized (sdf) {
                return sdf.format(data);
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns null for null or unparseable text. SimpleDateFormat is lenient by default, so
     * "31/02/2020" parses as 02/03/2020.
     */
    public static Date stringToDate(String data, SimpleDateFormat sdf) {
        try {
            synchronized (sdf) {
                return sdf.parse(data);
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * An invalid pattern throws IllegalArgumentException from the constructor, outside the
     * null-returning try.
     */
    public static String dateToString(Date data, String pattern) {
        return dateToString(data, new SimpleDateFormat(pattern));
    }

    public static Date stringToDate(String data, String pattern) {
        return stringToDate(data, new SimpleDateFormat(pattern));
    }

    public static java.sql.Date convertUtilDateToSqlDate(Date date) {
        try {
            return new java.sql.Date(date.getTime());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Metodo utilizado para incrementar dias de uma data
     * 
     * @param date
     * @param days
     * @return
     */
    public static Date addDay(Date date, Integer days) {
        // Negative days go backwards and month or year roll over, e.g. 31/01 plus 1 gives 01/02. A
        // null days throws on unboxing.
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

}
