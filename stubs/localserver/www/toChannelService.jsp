<!DOCTYPE html>
<!-- Customer service registration page served by the local backend stand-in (stubs/localserver). -->
<html><head><meta charset="utf-8"><title>Customer service</title></head>
<body><h1>Customer service</h1><p>Page served by the local backend stand-in (stubs/localserver).</p></body></html>
