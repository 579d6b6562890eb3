package com.calrira.sportquiz.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Parser for SQL files containing create table statements.
 * Skips blank lines, lines starting with --, C style block comments
 * and comments enclosed in curly braces.
 */
public class SQLParser
{
    public static String[] parseSqlFile(InputStream inputStream) throws IOException
    {
        return parseSqlFile(new BufferedReader(new InputStreamReader(inputStream)));
    }

    /**
     * Lines are trimmed and joined with one space between them, so a line break separates two
     * words as a space does.
     */
    public static String[] parseSqlFile(BufferedReader bufferedReader) throws IOException
    {
        String line = null;

        String comment = null;

        StringBuilder sql = new StringBuilder();

        while((line = bufferedReader.readLine()) != null)
        {
            line = line.trim();

            if(comment == null)
            {
                // A comment is recognised only at the start of a line. It ends at the first line
                // that ends with its closer, and any text between is dropped.
                if(line.startsWith("/*"))
                {
                    if(!line.endsWith("*/"))
                    {
                        comment = "/*";
                    }

                    continue;
                }

                if(line.startsWith("{"))
                {
                    if(!line.endsWith("}"))
                    {
                        comment = "{";
                    }

                    continue;
                }

                if(line.startsWith("--") || line.equals(""))
                {
                    continue;
                }

                sql.append(sql.length() > 0 ? " " : "").append(line);
            }
            else
            {
                if(comment.equals("/*"))
                {
                    if(line.endsWith(("*/")))
                    {
                        comment = null;
                    }
                }
                else
                {
                    if(comment.equals("{"))
                    {
                        if(line.endsWith("}"))
                        {
                            comment = null;
                        }
                    }
                }
            }
        }

        // Closing the reader also closes the stream given to the other overload.
        bufferedReader.close();

        // "A;B;" splits into ["A", "B"] because trailing empty strings are dropped. A ';' inside a
        // literal would also split.
        return sql.toString().split(";");
    }
}
