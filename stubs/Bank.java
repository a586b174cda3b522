/*
 * Stand-in for the bank. Loopback only: socket requests on port 33350 (GPRS
 * mode) and SMS requests from the SMS stand-in's relay on sms.relay.port (33351); SMS replies and
 * pushes go to the phone on sms.phone.port (33352) from an SMS-centre number, about 1 s after the
 * request. Data lives in memory, seeded from stubs/bank-data.txt (format in its header).
 * Start from the repository root: java -cp target/classes Bank [data file]
 * (ports: -Dbank.port, -Dsms.relay.port, -Dsms.phone.port).
 * Console: "push <text>" sends a bank message (id -1) to the phone's inbox, "show" lists accounts.
 *
 * Frames as ServiceMessage writes and reads them. A flag-1 request is unscrambled with the key the bank gave that
 * phone (50/51 reply payload = derived from its SMS number; before that 16 x '0'), and its reply is
 * scrambled with the same key; flag-0 requests get plain replies. Undecodable requests get id 9999.
 *
 * Login, command "10": new ServiceMessage("10", type, number, password, "0", null), i.e. params
 *   2.0#<ts>#<00|06|01>#<account or card number>#<password>. Errors: 56 unknown number, 55 wrong password.
 * Reply 00: mask#loginType#flags#business#terminalId#day#yyyyMMdd#HH:MM:SS#serverMillis#idleMinutes#balance,
 *   e.g. 153840#0#1110#0#109120000000#3#14040512#10:20:30#1722000000000#10#15000000 (day 0 = Saturday;
 *   dates are Persian-calendar, as the app's own inbox seed).
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.*;

public class Bank {
    static final String DEFAULT_KEY = "0000000000000000";
    static final int PORT = Integer.getInteger("bank.port", 33350), RELAY_PORT = Integer.getInteger("sms.relay.port", 33351),
            PHONE_PORT = Integer.getInteger("sms.phone.port", 33352);

    static class Customer { String first, last, company, title, business, loginType, flags, secondPassword; int mask; }
    static class Tx { String date, doc, desc, oppType, oppNumber, channel, branch; long debit, credit, balance; }
    static class Holder { String number, password; Account account; }
    static class Account extends Holder { Customer customer; long balance; String sheba, branch; List<Tx> txs = new ArrayList<>(); }
    static class Card extends Holder { String expiry; }
    static class Err extends RuntimeException { Err(String status) { super(status); } }

    static final Map<String, Customer> customers = new HashMap<>();
    static final Map<String, Holder> holders = new LinkedHashMap<>();   // accounts and cards by number
    static final Map<String, String[]> merchants = new LinkedHashMap<>(); // code -> {fa, en}
    static final Map<String, Long> purchases = new LinkedHashMap<>();     // merchant#prn -> amount
    static final Map<String, String> bills = new LinkedHashMap<>();       // billId#paymentId -> "open"/"paid"
    static final Map<String, String[]> otps = new HashMap<>();            // sequence -> {code, number}
    static final Set<String> done = new HashSet<>(), phones = new LinkedHashSet<>();
    static final List<String> centers = new ArrayList<>();
    static final Random random = new Random();
    static String gateway = "100000", merchantVersion = "1";
    static int idle = 5, nextSeq = 1001, nextTerminal = 1;
    static long nextDoc = 1000001;

    public static void main(String[] args) throws Exception {
        load(args.length > 0 ? args[0] : "stubs/bank-data.txt");
        phones.add(phoneId(System.getProperty("sms.phone.number", "09120000000")));
        InetAddress lo = InetAddress.getLoopbackAddress();
        ServerSocket tcp = new ServerSocket(PORT, 50, lo), relay = new ServerSocket(RELAY_PORT, 50, lo);
        daemon(() -> { while (true) { Socket s = accept(tcp); daemon(() -> serveSocket(s)); } });
        daemon(() -> { while (true) { Socket s = accept(relay); daemon(() -> serveRelay(s)); } });
        log("bank listening on 127.0.0.1:" + PORT + " (socket) and :" + RELAY_PORT + " (SMS relay); commands: push <text>, show");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("push ")) {
                String[] now = now();
                String date = now[0].substring(0, 4) + "/" + now[0].substring(4, 6) + "/" + now[0].substring(6);
                push(frame("-001", "00", "000", date + "#" + now[1].substring(0, 5) + "#" + line.substring(5).replace('#', ' '), null));
            } else if (line.equals("show")) {
                synchronized (Bank.class) {
                    for (Holder h : holders.values()) {
                        if (h instanceof Account) log(h.number + " balance " + Formatter.formatThousands(String.valueOf(((Account) h).balance)) + ", " + ((Account) h).txs.size() + " transactions");
                    }
                    log("open purchases " + purchases + ", bills " + bills);
                }
            } else if (line.length() > 0) {
                log("commands: push <text>, show");
            }
        }
        Thread.currentThread().join();
    }

    static void load(String file) throws IOException {
        String[] now = now();
        for (String line : java.nio.file.Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().length() == 0 || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\|", -1);
            switch (f[0]) {
                case "idle": idle = Integer.parseInt(f[1]); break;
                case "gateway": gateway = f[1]; break;
                case "center": centers.add(f[1]); break;
                case "merchants": merchantVersion = f[1]; break;
                case "merchant": merchants.put(f[1], new String[] {f[2], f[3]}); break;
                case "purchase": purchases.put(f[1] + "#" + f[2], Long.valueOf(f[3])); break;
                case "bill":
                    if (!Formatter.isValidBill(f[1], f[2])) log("warning: bad check digits in " + line);
                    bills.put(f[1] + "#" + f[2], "open");
                    break;
                case "customer":
                    Customer c = new Customer();
                    c.first = f[2]; c.last = f[3]; c.company = f[4]; c.title = f[5]; c.business = f[6];
                    c.loginType = f[7]; c.flags = f[8]; c.mask = Integer.parseInt(f[9]); c.secondPassword = f[10];
                    customers.put(f[1], c);
                    break;
                case "account":
                    Account a = new Account();
                    a.number = f[1]; a.customer = customers.get(f[2]); a.password = f[3]; a.sheba = f[5]; a.branch = f[6];
                    a.account = a;
                    holders.put(a.number, a);
                    a.balance = Long.parseLong(f[4]);
                    record(a, "1", 0, a.balance, "0", "0", "4", a.branch, String.valueOf(nextDoc++), now);
                    break;
                case "card":
                    Card k = new Card();
                    k.number = f[1]; k.account = (Account) holders.get(f[2]); k.password = f[3]; k.expiry = f[4];
                    holders.put(k.number, k);
                    break;
                default: log("warning: unknown line " + line);
            }
        }
    }

    // ---- transport ----

    static void serveSocket(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            byte[] len = new byte[4];
            in.readFully(len);
            byte[] data = new byte[Integer.parseInt(new String(len, StandardCharsets.US_ASCII))];
            in.readFully(data);
            byte[] reply = handle(new String(data, StandardCharsets.UTF_8), true, null).getBytes(StandardCharsets.UTF_8);
            OutputStream out = sock.getOutputStream();
            out.write((Formatter.padLeft(String.valueOf(reply.length), 4)).getBytes(StandardCharsets.US_ASCII));
            out.write(reply);
            out.flush();
        } catch (Exception e) {
            log("socket: " + e);
        }
    }

    static void serveRelay(Socket s) {
        String sender, dest, text;
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            sender = in.readUTF(); dest = in.readUTF(); in.readUTF(); text = in.readUTF();
            if (dest.startsWith("+98")) dest = dest.substring(3); else if (dest.startsWith("98")) dest = dest.substring(2);
            boolean served = dest.equals(gateway) || centers.contains(dest);
            new DataOutputStream(sock.getOutputStream()).writeBoolean(served);
            if (!served) { log("sms to " + dest + " not served"); return; }
        } catch (IOException e) {
            log("relay: " + e);
            return;
        }
        String from = centers.contains(dest) ? dest : centers.get(0);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        if (text.length() < 5 || !String.valueOf(text.length() - 4).equals(Formatter.stripLeadingZeros(text.substring(0, 4)))) {
            log("sms from " + sender + ": bad length prefix, dropped: " + text);
            return;
        }
        String reply = handle(text.substring(4), false, phoneId(sender));
        sendSms(from, Formatter.padLeft(String.valueOf(reply.length()), 4) + reply);
    }

    static void push(String data) {
        sendSms(centers.get(0), Formatter.padLeft(String.valueOf(data.length()), 4) + data);
    }

    static void sendSms(String from, String text) {
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), PHONE_PORT)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeUTF(from); out.writeUTF("54321"); out.writeUTF(text);
            out.flush();
            log("sms sent from " + from + ": " + text);
        } catch (IOException e) {
            log("sms to phone failed (is its sms://:54321 open?): " + e);
        }
    }

    // ---- frames and keys ----

    /** A phone's identity: the last 11 digits of its number without leading zeros. */
    static String phoneId(String number) {
        return Formatter.stripLeadingZeros(Formatter.padLeft(number.replaceAll("[^0-9]", ""), 11));
    }

    /** The key the bank gives a phone in 50/51 replies: 16 chars derived from its number. */
    static String keyFor(String phone) {
        Random r = new Random(phone.hashCode() * 1000003L + 77);
        StringBuilder k = new StringBuilder();
        for (int i = 0; i < 16; i++) k.append("0123456789ABCDEF".charAt(r.nextInt(16)));
        return k.toString();
    }

    /** Unscrambles LLL+section with the key; null unless the result is a well-formed request. */
    static String unscramble(String text, String key) {
        try {
            String s = PatternScrambler.decodePattern(text, key);
            String section = s.substring(3);
            return section.length() == Integer.parseInt(s.substring(0, 3)) && section.matches("(?s)\\d{4}000\\d\\d.2\\.0#.*") ? section : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Reply data: flag + section, scrambled with key unless it is null (no length prefix). */
    static String frame(String id, String status, String cmdCh, String payload, String key) {
        String section = id + "1" + status + cmdCh + payload;
        return key == null ? "0" + section : "1" + PatternScrambler.encodePattern(Formatter.padLeft(String.valueOf(section.length()), 3) + section, key);
    }

    /** Answers one request frame (no length prefix); phone = the SMS sender's id, null for sockets. */
    static synchronized String handle(String data, boolean socket, String phone) {
        String terminal = socket ? data.substring(1, 13) : null, body = data.substring(socket ? 13 : 1), key = null, section = body;
        if (socket && terminal.startsWith("1")) phone = phoneId(terminal.substring(1));
        if (data.charAt(0) == '1') {
            LinkedHashMap<String, String> candidates = new LinkedHashMap<>();
            if (phone != null) candidates.put(keyFor(phone), phone);
            candidates.put(DEFAULT_KEY, phone);
            for (String p : phones) candidates.putIfAbsent(keyFor(p), p);
            for (Map.Entry<String, String> c : candidates.entrySet()) {
                if ((section = unscramble(body, c.getKey())) != null) {
                    key = c.getKey();
                    phone = socket ? c.getValue() : phone;
                    break;
                }
            }
        }
        String from = socket ? "socket " + terminal : "sms " + phone;
        if (section == null || !section.matches("(?s)\\d{4}000\\d\\d.2\\.0#.*")) {
            log(from + ": cannot read the request, replying id 9999");
            return frame("9999", "00", "000", "0", null);
        }
        if (!socket) phones.add(phone);
        String status = "00", payload = "", cmdCh = section.substring(7, 10);
        try {
            String[] p = section.substring(10).split("#", -1);
            String[] f = p.length > 5 ? Arrays.copyOfRange(p, 5, p.length) : new String[] {""};
            payload = command(cmdCh.substring(0, 2), cmdCh.substring(2), p[2], p[3], p[4], f, terminal, phone);
        } catch (Err e) {
            status = e.getMessage();
        } catch (RuntimeException e) {
            status = "30";
            log("bad request: " + e);
        }
        log(from + (key != null ? " [scrambled]" : "") + ": " + section + "  ->  " + status + " " + payload);
        return frame(section.substring(0, 4), status, cmdCh, payload, key);
    }

    // ---- commands ----

    static String command(String cmd, String ch, String type, String number, String password, String[] f, String terminal, String phone) {
        String[] now = now();
        switch (cmd) {
            case "10": {
                Account a = check(number, password).account;
                Customer c = a.customer;
                String tid = phone != null ? "1" + Formatter.padLeft(phone, 11)
                        : terminal != null && !terminal.matches("0+") ? terminal : "2" + Formatter.padLeft(String.valueOf(nextTerminal++), 11);
                int day = (LocalDateTime.now().getDayOfWeek().getValue() + 1) % 7;
                return c.mask + "#" + c.loginType + "#" + c.flags + "#" + c.business + "#" + tid + "#" + day + "#" + now[0] + "#" + now[1]
                        + "#" + System.currentTimeMillis() + "#" + idle + "#" + a.balance;
            }
            case "50":
                if (!(find(number) instanceof Account)) throw new Err("56");
                check(number, password);
                return phone != null ? keyFor(phone) : DEFAULT_KEY;
            case "51":
                if (!(find(number) instanceof Card) || f.length < 3 || !((Card) find(number)).expiry.equals(f[1] + f[2])) throw new Err("56");
                return phone != null ? keyFor(phone) : DEFAULT_KEY;
            case "01":
                return String.valueOf(check(number, password).account.balance);
            case "04": {
                Account a = permit(check(number, password).account, "04");
                int n = Math.min(f[0].length() > 0 ? Integer.parseInt(f[0]) : 4, a.txs.size());
                List<Tx> list = a.txs.subList(a.txs.size() - n, a.txs.size());
                long opening = n > 0 ? list.get(0).balance + list.get(0).debit - list.get(0).credit : a.balance;
                StringBuilder sb = new StringBuilder().append(n).append('#').append(opening), tail = new StringBuilder();
                for (Tx t : list) {
                    sb.append('#').append(t.date).append('#').append(t.doc).append('#').append(t.desc).append('#').append(t.debit).append('#')
                            .append(t.credit).append('#').append(t.balance).append('#').append(t.oppType).append('#').append(t.oppNumber);
                    tail.append('#').append(t.channel).append('#').append(t.branch);
                }
                return sb.append('#').append(a.balance).append(tail).toString();
            }
            case "05": {
                Account a = permit(check(number, password).account, "05");
                String doc = Formatter.stripLeadingZeros(f[0]);
                for (Tx t : a.txs) {
                    if (t.doc.equals(doc)) {
                        return t.date + "#" + t.doc + "#" + t.desc + "#" + t.debit + "#" + t.credit + "#" + t.balance + "#" + t.oppType + "#"
                                + t.oppNumber + "#" + t.channel + "#" + t.branch;
                    }
                }
                throw new Err("12");
            }
            case "12": {
                Holder h = check(number, password);
                permit(h.account, "12");
                String cardNo = h instanceof Card ? h.number : "0";
                for (Holder k : holders.values()) if (cardNo.equals("0") && k instanceof Card && k.account == h) cardNo = k.number;
                return cardNo + "#" + h.account.sheba;
            }
            case "17":
                permit(check(number, password).account, "17");
                if (!f[0].matches("[1-9][0-9]{4,11}")) throw new Err("55");
                find(number).password = f[0];
                log("password of " + number + " changed");
                return "0";
            case "21": {
                Holder h = find(number);
                if (!(h instanceof Account)) throw new Err("14");
                Customer c = ((Account) h).customer;
                return number + "#" + c.first + "#" + c.last + "#" + (c.company.equals("-") ? c.first : c.company) + "#"
                        + (c.title.equals("-") ? c.last : c.title);
            }
            case "14": {
                Holder h = find(number);
                if (h == null) throw new Err("56");
                String flags = permit(h.account, "14").customer.flags;
                int c = ch.charAt(0) - '0';
                if (c < 1 || c > 3 || flags.length() < c + 1 || flags.charAt(flags.length() - 1 - c) != '1') throw new Err("32");
                String seq = String.valueOf(nextSeq++), code = String.valueOf(10000 + random.nextInt(90000));
                otps.put(seq, new String[] {code, number});
                log("*** one-time code by " + new String[] {"", "Email", "SMS", "IVR"}[c] + " for " + number + " (" + String.join("#", f)
                        + "): sequence " + seq + ", code " + code);
                return seq;
            }
            case "11": {
                Account a = permit(source(number), "11");
                long amount = Long.parseLong(f[2]);
                Holder d = find(f[1]);
                if (!f[1].matches("[0-9]{10,19}") || d != null && (d.account == a || (d instanceof Card) != f[0].equals("01"))) throw new Err("14");
                if (amount > a.balance) throw new Err("51");
                authorize(a, number, password, f[f.length - 1]);
                String doc = move(a, amount, "2", f[0], f[1], now);
                if (d != null) {
                    d.account.balance += amount;
                    record(d.account, "3", 0, amount, type, number, "1", "0000", doc, now);
                }
                return doc + "#" + a.balance + "#" + now[0] + "#" + now[1];
            }
            case "07": {
                Account a = permit(source(number), "07");
                String key = f[0] + "#" + f[1];
                Long due = purchases.get(key);
                if (due == null) throw new Err(done.contains(key) ? "94" : "25");
                if (due != Long.parseLong(f[2])) throw new Err("25");
                if (due > a.balance) throw new Err("51");
                authorize(a, number, password, f[f.length - 1]);
                purchases.remove(key);
                done.add(key);
                return move(a, due, "4", "09", f[0], now) + "#" + a.balance + "#" + now[0] + "#" + now[1];
            }
            case "06": {
                Account a = permit(source(number), "06");
                String key = f[0] + "#" + f[1], state = bills.get(key);
                if (state == null || f[1].length() < 6) throw new Err("25");
                if (state.equals("paid")) throw new Err("94");
                long amount = Long.parseLong(f[1].substring(0, f[1].length() - 5)) * 1000;
                if (amount > a.balance) throw new Err("51");
                authorize(a, number, password, f[f.length - 1]);
                bills.put(key, "paid");
                return move(a, amount, "5", "0", f[0], now) + "#" + a.balance + "#" + now[0] + "#" + now[1];
            }
            case "58": {
                if (f[0].equals(merchantVersion)) return merchantVersion + "#0";
                StringBuilder sb = new StringBuilder(merchantVersion).append('#').append(merchants.size());
                boolean en = f.length > 1 && f[1].equals("en");
                for (Map.Entry<String, String[]> m : merchants.entrySet()) sb.append('#').append(m.getKey()).append('#').append(m.getValue()[en ? 1 : 0]);
                return sb.toString();
            }
            case "59":
                return centers.size() + "#" + String.join("#", centers);
            case "82": {
                String[] m = merchants.get(number);
                String key = number + "#" + f[0];
                Long due = purchases.get(key);
                if (m == null || due == null) throw new Err(done.contains(key) ? "94" : "25");
                if ("1".equals(f[f.length - 1])) {
                    purchases.remove(key);
                    log("purchase " + key + " cancelled");
                    return f[0];
                }
                return m[0] + "#" + m[1] + "#" + f[0] + "#" + due;
            }
            default:
                throw new Err("57");
        }
    }

    static Holder find(String number) {
        return holders.get(number);
    }

    /** The account or card with that number and password (56 unknown, 55 wrong password). */
    static Holder check(String number, String password) {
        Holder h = find(number);
        if (h == null) throw new Err("56");
        if (!h.password.equals(password)) throw new Err("55");
        return h;
    }

    static Account source(String number) {
        if (find(number) == null) throw new Err("56");
        return find(number).account;
    }

    static Account permit(Account a, String service) {
        if ((a.customer.mask & (1 << Integer.parseInt(service))) == 0) throw new Err("57");
        return a;
    }

    /** Sequence "0": the code is the second password (login types 0, 4); else the one-time code of that sequence. */
    static void authorize(Account a, String number, String code, String seq) {
        if (seq.equals("0")) {
            if (!a.customer.secondPassword.equals(code)) throw new Err("55");
            return;
        }
        String[] otp = otps.get(seq);
        if (otp == null || !otp[0].equals(code) || !otp[1].equals(number)) throw new Err("63");
        otps.remove(seq);
    }

    static String move(Account a, long amount, String desc, String oppType, String oppNumber, String[] now) {
        a.balance -= amount;
        String doc = String.valueOf(nextDoc++);
        record(a, desc, amount, 0, oppType, oppNumber, "1", "0000", doc, now);
        return doc;
    }

    static void record(Account a, String desc, long debit, long credit, String oppType, String oppNumber, String channel, String branch, String doc, String[] now) {
        Tx t = new Tx();
        t.date = now[0]; t.doc = doc; t.desc = desc; t.debit = debit; t.credit = credit; t.balance = a.balance;
        t.oppType = oppType; t.oppNumber = oppNumber; t.channel = channel; t.branch = branch;
        a.txs.add(t);
    }

    /** {yyyyMMdd in the Persian calendar, HH:MM:SS} of now. */
    static String[] now() {
        return stamp(LocalDateTime.now());
    }

    static String[] stamp(LocalDateTime d) {
        int gy = d.getYear(), gm = d.getMonthValue(), gy2 = gm > 2 ? gy + 1 : gy;
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + d.getDayOfMonth() + before[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) { jy += (days - 1) / 365; days = (days - 1) % 365; }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30, jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return new String[] {jy + Formatter.padLeft(String.valueOf(jm), 2) + Formatter.padLeft(String.valueOf(jd), 2),
                String.format("%02d:%02d:%02d", d.getHour(), d.getMinute(), d.getSecond())};
    }

    static Socket accept(ServerSocket s) {
        try {
            return s.accept();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    static void log(String s) {
        System.out.println("[bank] " + s);
    }
}
