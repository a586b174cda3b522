/**
 * Builds and parses the text packets exchanged with the service. The first constructor assembles
 * an outgoing message from Session data and takes the next value of counter setting 6 as its id.
 * serialize and serializeShort add a four-digit length prefix; the short form leaves out the
 * twelve-character terminal id. The String constructor splits an incoming body into fixed-offset
 * fields and throws ResponseException with an error code on any fault. Outgoing bodies are
 * scrambled when setting 1 is "yes", and incoming ones when their first character is "1", both
 * through PatternScrambler with that setting's extra.
 */
public class ServiceMessage {

    private String protocolVersion;
    private String timestamp;
    private String typeCode;
    private String account;
    private String password;
    private String payload;
    private String terminalId;
    private String encrypted;
    private String messageId;
    private String version;
    private String status;
    private String command;
    private String channel;

    public ServiceMessage(String command, int accountType, String account,
            String password, String channel, String payload) {
        this.terminalId = Session.getTerminalId();
        if (Session.getSetting(1).getValue().equals("yes")) {
            this.encrypted = "1";
        } else {
            this.encrypted = "0";
        }

        // The counter is saved before anything is sent, so each construction uses up an id even if
        // the message never goes out. It wraps from 9999 to 1, so stored "9999" becomes 1.
        Setting counterSetting = Session.getSetting(6);
        int counter = Integer.parseInt(counterSetting.getValue());
        counter++;
        if (counter == 10000) {
            counter = 1;
        }
        counterSetting.setValue(String.valueOf(counter));
        ProfileStore.saveSetting(counterSetting);
        this.messageId = Formatter.padLeft(String.valueOf(counter), 4);
        this.version = "0";
        this.status = Formatter.padLeft(null, 2);
        this.command = Formatter.padLeft(command, 2);
        this.channel = Formatter.padLeft(channel, 1);
        this.protocolVersion = "2.0";
        this.timestamp = String.valueOf(BusyGuard.currentTime());
        if (account != null) {
            // Account type 0 gives "00" for accounts shorter than 14 characters and "06"
            // otherwise; type 1 gives "01" and any other type "09". A null account leaves the type
            // null, which is sent as "0".
            if (accountType == 0) {
                if (account.length() < 14) {
                    this.typeCode = "00";
                } else {
                    this.typeCode = "06";
                }
            } else if (accountType == 1) {
                this.typeCode = "01";
            } else {
                this.typeCode = "09";
            }
        } else {
            this.typeCode = null;
        }
        this.account = account;
        this.password = password;
        this.payload = payload;
    }

    /**
     * Expects the flag at index 0, id at 1-4, version at 5 (must be "1"), status at 6-7, command
     * at 8-9, channel at 10 and the payload after. Error "42" means a failed decode or length
     * mismatch, "31" an id equal to padLeft("0", 4), "24" a wrong version, and "30" anything else,
     * such as a string too short for the offsets.
     */
    public ServiceMessage(String data) throws ResponseException {
        try {
            this.encrypted = data.substring(0, 1);
            if ("1".equals(this.encrypted)) {
                try {
                    String decrypted = PatternScrambler.decodePattern(data.substring(1), Session.getSetting(1).getExtra());
                    // The decoded text starts with a three-digit length of what follows; the flag
                    // is then put back in front so the same offsets serve both plain and scrambled
                    // bodies.
                    int len = Integer.parseInt(decrypted.substring(0, 3));
                    if (decrypted.substring(3).length() != len) {
                        throw new Exception("invalid decrypted message");
                    }
                    data = data.substring(0, 1) + decrypted.substring(3);
                } catch (Exception e) {
                    throw new ResponseException("42");
                }
            }
            this.messageId = data.substring(1, 5);
            if (messageId.equals(Formatter.padLeft("0", 4))) {
                throw new ResponseException("31");
            }
            this.messageId = Formatter.stripLeadingZeros(this.messageId);
            this.version = data.substring(5, 6);
            if (!"1".equals(this.version)) {
                throw new ResponseException("24");
            }
            this.status = data.substring(6, 8);
            this.command = data.substring(8, 10);
            this.channel = data.substring(10, 11);
            this.payload = data.substring(11);
        } catch (ResponseException e) {
            // ResponseException is rethrown unchanged so its code is not replaced by the generic
            // "30".
            throw e;
        } catch (Exception e) {
            throw new ResponseException("30");
        }
    }

    public String serialize() {
        String message = buildPacket();
        // A 57-character packet is sent as padLeft("57", 4) followed by the packet.
        return Formatter.padLeft(String.valueOf(message.length()), 4) + message;
    }

    private String buildPacket() {
        StringBuffer toSend = new StringBuffer();
        // Commands "56", "21", "58" and "59" always go out with flag "0", unscrambled, whatever
        // setting 1 says.
        if (command.equals("56") || command.equals("21")
                || command.equals("58") || command.equals("59")) {
            toSend.append("0");
        } else {
            toSend.append(encrypted);
        }
        toSend.append(Formatter.padLeft(terminalId, 12));
        StringBuffer payloadSection = new StringBuffer();
        payloadSection.append(messageId);
        payloadSection.append(version);
        payloadSection.append(status);
        payloadSection.append(command);
        payloadSection.append(channel);
        payloadSection.append(buildParams());
        // Scrambling follows the flag written above, not the encrypted field, so the forced-plain
        // commands are never encoded. The three-digit length prefix is what the parsing
        // constructor checks after decoding.
        if ("1".equals(toSend.toString().substring(0, 1))) {
            payloadSection.insert(0, Formatter.padLeft(String.valueOf(payloadSection.length()), 3));
            toSend.append(PatternScrambler.encodePattern(payloadSection.toString(), Session.getSetting(1).getExtra()));
        } else {
            toSend.append(payloadSection);
        }
        return toSend.toString();
    }

    public String serializeShort() {
        String message = buildShortPacket();
        return Formatter.padLeft(String.valueOf(message.length()), 4) + message;
    }

    /**
     * Identical to buildPacket except that the terminal id is left out.
     */
    private String buildShortPacket() {
        StringBuffer toSend = new StringBuffer();
        if (command.equals("56") || command.equals("21")
                || command.equals("58") || command.equals("59")) {
            toSend.append("0");
        } else {
            toSend.append(encrypted);
        }

        StringBuffer payloadSection = new StringBuffer();
        payloadSection.append(messageId);
        payloadSection.append(version);
        payloadSection.append(status);
        payloadSection.append(command);
        payloadSection.append(channel);
        payloadSection.append(buildParams());
        if ("1".equals(toSend.toString().substring(0, 1))) {
            payloadSection.insert(0, Formatter.padLeft(String.valueOf(payloadSection.length()), 3));
            toSend.append(PatternScrambler.encodePattern(payloadSection.toString(), Session.getSetting(1).getExtra()));
        } else {
            toSend.append(payloadSection);
        }
        return toSend.toString();
    }

    public String getMessageId() {
        return messageId;
    }

    public String getStatus() {
        return status;
    }

    public String getCommand() {
        return command;
    }

    public String getChannel() {
        return channel;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Produces "2.0#time#type#account#password", appending "#payload" only for a non-empty
     * payload; a null type, account or password is written as "0".
     */
    private String buildParams() {
        StringBuffer params = new StringBuffer();
        params.append(protocolVersion);
        params.append("#");
        params.append(timestamp);
        params.append("#");
        params.append(typeCode != null ? typeCode : "0");
        params.append("#");
        params.append(account != null ? account : "0");
        params.append("#");
        params.append(password != null ? password : "0");
        if (payload != null && !payload.equals("")) {
            params.append("#");
            params.append(payload);
        }
        return params.toString();
    }
}
