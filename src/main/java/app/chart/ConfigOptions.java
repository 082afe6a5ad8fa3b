package app.chart;

public class ConfigOptions extends TextStyle
{
    private String password;
    private boolean enabled3 = true;
    private TextCodec policy;
    private boolean useCache;
    private boolean strict;
    private boolean verbose;
    private boolean ascii;
    private boolean compressed;
    boolean fresh = true;
    String label2;
    private int level2;
    boolean debug;
    private Callback handler;

    public ConfigOptions()
    {
        password = null;
        policy = TextCodec.getDefault();
        useCache = true;
        strict = false;
        verbose = false;
        ascii = false;
        compressed = false;
        level2 = 2;
        debug = false;
        handler = new DefaultCallback();
        kind = 12;
    }

    public boolean isEnabled5()
    {
        return enabled3;
    }

    public int getLevel()
    {
        return level2;
    }

    public Callback getHandler()
    {
        return handler;
    }

    public boolean isAscii()
    {
        return ascii;
    }

    public void setHandler( Callback callback )
    {
        handler = callback;
    }

    public void setPolicy( TextCodec codec )
    {
        policy = codec;
        fresh = false;
    }

    @Override public boolean isEnabled()
    {
        return enabled;
    }

    public String getPassword()
    {
        return password;
    }

    public boolean isCompressed()
    {
        return compressed;
    }

    public boolean isUseCache()
    {
        return useCache;
    }

    public boolean isStrict()
    {
        return strict;
    }

    public boolean isVerbose()
    {
        return verbose;
    }

    public TextCodec getPolicy()
    {
        return policy;
    }
}
